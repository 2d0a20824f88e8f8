package com.calletro.model;

import com.calletro.loader.json.APVoucherTemplateLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The account: everything the app needs from the CMS to run (broadcasters, channels, ad and
 * authentication providers, voucher templates, flags in its extensions).
 */
public class APAccount extends APModel {

    protected String free;
    protected List<APBroadcaster> broadcasters;
    protected List<APChannel> channels;
    protected List<APAdProvider> ad_providers = new ArrayList<>();
    protected List<APAuthenticationProvider> authentication_providers = new ArrayList<>();
    /** Each entry holds one template under its kind (permanent, subscription, trial, time balance). */
    protected List<APVoucherTemplateLoader> voucher_templates;
    protected String redeem_url;
    protected Boolean redeem_code_templates_exist;
    protected String crash_log_system_id;
    protected String activities_listener_url;

    /**
     * True when the CMS flag is "1": the whole app is free.
     */
    public boolean isFree() {
        return translateStringBoolean(free);
    }

    public List<APBroadcaster> getBroadcasters() {
        return broadcasters;
    }

    /**
     * The account's channel with that id, or null.
     */
    public APChannel getChannel(String channelId) {
        if (channels != null && channelId != null) {
            for (APChannel channel : channels) {
                if (channelId.equals(channel.getId())) {
                    return channel;
                }
            }
        }
        return null;
    }

    public boolean isChannelValidInAccount(String channelId) {
        return getChannel(channelId) != null;
    }

    public List<APAdProvider> getAdProviders() {
        return ad_providers;
    }

    public List<APAuthenticationProvider> getAuthenticationProviders() {
        return authentication_providers;
    }

    public boolean isVoucherTemplatesLoaded() {
        return voucher_templates != null;
    }

    public void setVoucher_templates(List<APVoucherTemplateLoader> voucher_templates) {
        this.voucher_templates = voucher_templates;
    }

    /**
     * The templates unwrapped from their loaders, or null when none were loaded.
     */
    public List<APVoucherTemplate> getVoucherTemplates() {
        if (voucher_templates == null) {
            return null;
        }
        List<APVoucherTemplate> templates = new ArrayList<APVoucherTemplate>();
        for (APVoucherTemplateLoader loader : voucher_templates) {
            APModel bean = loader.getBean();
            if (bean instanceof APVoucherTemplate) {
                templates.add((APVoucherTemplate) bean);
            }
        }
        return templates;
    }

    /**
     * Enabled auto-renewable subscription templates; empty when none.
     */
    public List<APVoucherTemplate> getEnabledSubscriptionVoucherTemplates() {
        List<APVoucherTemplate> result = new ArrayList<APVoucherTemplate>();
        List<APVoucherTemplate> templates = getVoucherTemplates();
        if (templates != null) {
            for (APVoucherTemplate template : templates) {
                if (template.isEnabled() && "true".equals(template.getIs_ars())) {
                    result.add(template);
                }
            }
        }
        return result;
    }

    public String getRedeemUrl() {
        return redeem_url;
    }

    public Boolean getRedeem_code_templates_exist() {
        return redeem_code_templates_exist;
    }

    public String getCrash_log_system_id() {
        return crash_log_system_id;
    }

    public String getActivities_listener_url() {
        return activities_listener_url;
    }
}
