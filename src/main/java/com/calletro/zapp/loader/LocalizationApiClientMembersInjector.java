package com.calletro.zapp.loader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalizationApiClientMembersInjector implements MembersInjector<LocalizationApiClient> {
  private final Provider<LocalizationAPI> localizationAPIProvider;

  public LocalizationApiClientMembersInjector(Provider<LocalizationAPI> localizationAPIProvider) {
    assert localizationAPIProvider != null;
    this.localizationAPIProvider = localizationAPIProvider;
  }

  @Override
  public void injectMembers(LocalizationApiClient instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.localizationAPI = localizationAPIProvider.get();
  }

  public static MembersInjector<LocalizationApiClient> create(Provider<LocalizationAPI> localizationAPIProvider) {
    return new LocalizationApiClientMembersInjector(localizationAPIProvider);
  }

  public static void injectLocalizationAPI(LocalizationApiClient instance, Provider<LocalizationAPI> localizationAPIProvider) {
    instance.localizationAPI = localizationAPIProvider.get();
  }
}
