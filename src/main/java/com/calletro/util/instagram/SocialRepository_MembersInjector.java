/*
 * Dagger members injector that sets SocialRepository's socialAPIService field from a provider.
 * Each injection calls the provider's get once; sharing of the service depends on how that
 * provider is scoped. The field must stay non-private for this same-package assignment to compile.
 */
package com.calletro.util.instagram;

import dagger.MembersInjector;

import com.calletro.util.instagram.interfaces.SocialAPIService;

import javax.inject.Provider;

public final class SocialRepository_MembersInjector
    implements MembersInjector<SocialRepository> {
  private final Provider<SocialAPIService> socialAPIServiceProvider;

  public SocialRepository_MembersInjector(Provider<SocialAPIService> socialAPIServiceProvider) {
    assert socialAPIServiceProvider != null;
    this.socialAPIServiceProvider = socialAPIServiceProvider;
  }

  @Override
  public void injectMembers(SocialRepository instance) {
    // A null target is rejected with an exception instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.socialAPIService = socialAPIServiceProvider.get();
  }

  public static MembersInjector<SocialRepository> create(
      Provider<SocialAPIService> socialAPIServiceProvider) {
    return new SocialRepository_MembersInjector(socialAPIServiceProvider);
  }

  /**
   * Static form that injects without building an injector object; a null instance here fails with
   * a NullPointerException at the assignment.
   */
  public static void injectSocialAPIService(
      SocialRepository instance, Provider<SocialAPIService> socialAPIServiceProvider) {
    instance.socialAPIService = socialAPIServiceProvider.get();
  }
}
