/*
 * Drives Siren hypermedia requests in up to two steps. baseCall fetches an entity with a GET, then
 * either hands back the raw JSON, or parses it into an Entity and fires one of its named actions
 * or follows one of its named links. getAction and getLinkHref find the target by name.
 * doSirenAction and navigateToLink turn that target into a second SirenEntityRequest that reports
 * straight to the caller's listener. The same params and fields go to both requests, and a missing
 * action or link reaches the caller through handleException.
 */
package com.calletro.siren.util;

import com.calletro.siren.components.Action;
import com.calletro.siren.components.Entity;
import com.calletro.siren.components.Field;
import com.calletro.siren.components.Link;
import com.calletro.siren.components.RequestMetaData;
import com.calletro.siren.request.SirenEntityRequest;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Basic Siren operations.
 *
 */
public class SirenUtil {

    /**
     * The inner listener adapts the untyped callback to the caller's typed listener: exceptions
     * pass straight through and results are routed by metaData.mType.
     */
    public static void baseCall(final String relativeUrl,
                                final RequestMetaData metaData,
                                final Map<String,Object> params,
                                final List<Field> fields,
                                final AsyncTaskListener<String> listener) {
        SirenEntityRequest siren = new SirenEntityRequest(relativeUrl,
                Action.Method.GET,
                params,
                fields,
                "application/vnd.siren+json",
                new AsyncTaskListener() {
                    @Override
                    public void onTaskStart() { }

                    @Override
                    public void handleException(Exception e) {
                        listener.handleException(e);
                    }

                    public void handleResult(String result) {
                        // BASE returns the fetched JSON as is. ACTION and LINK treat it as an
                        // entity whose action or link named metaData.mName drives a second
                        // request, so the caller hears only from that second request.
                        switch (metaData.mType) {
                            case BASE : { listener.onTaskComplete(result);
                                break;
                            }
                            case ACTION : { SirenUtil.doSirenAction(SerializationUtils.fromJson(result, Entity.class), metaData.mName, params, fields, listener);
                                break;
                            }
                            case LINK : { SirenUtil.navigateToLink(SerializationUtils.fromJson(result, Entity.class), metaData.mName, params, fields, listener);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onTaskComplete(Object result) {
                        handleResult((String)result);
                    }
                });
        siren.executeRequest();
    }

    public static void doSirenAction(final Entity entity,
                                     final String actionName,
                                     final Map<String,Object> params,
                                     final List<Field> fields,
                                     final AsyncTaskListener<String> listener) {
        Action action = getAction(entity, actionName);
        // The caller's fields come first, then the action's declared fields, in a new list so
        // neither source list changes; fields must not be null, since addAll rejects a null
        // collection.
        List<Field> aggregatedFields = new ArrayList<>();
        aggregatedFields.addAll(fields);
        if (action != null) {
            aggregatedFields.addAll(action.getFields());
            new SirenEntityRequest(action.getHref(),
                    action.getMethod(),
                    params,
                    aggregatedFields,
                    action.getType(),
                    listener).executeRequest();
        } else {
            listener.handleException(new Exception("Action not found."));
        }
    }

    /**
     * Returns the first action whose name equals actionName, or null when any input is null, the
     * entity has no actions or none matches.
     */
    public static Action getAction(final Entity entity, final String actionName) {
        Action action = null;
        if (actionName != null && entity != null && entity.getActions() != null) {
            for (Action item : entity.getActions()) {
                if (actionName.equals(item.getName())) {
                    action = item;
                    break;
                }
            }
        }
        return action;
    }

    /**
     * A link matches when its rel array contains linkName, so a link with rels self and next is
     * found by either name; the first match wins, and null means no match or a null input.
     */
    public static String getLinkHref(final Entity entity, final String linkName) {
        String href = null;
        if (linkName != null && entity != null && entity.getLinks() != null) {
            for (Link item : entity.getLinks()) {
                if (item.getRel() != null &&
                        Arrays.asList(item.getRel()).contains(linkName)) {
                    href = item.getHref();
                    break;
                }
            }
        }
        return href;
    }

    public static void navigateToLink(final Entity entity,
                                      final String linkName,
                                      final Map<String,Object> params,
                                      final List<Field> fields,
                                      final AsyncTaskListener<String> listener) {
        String href = getLinkHref(entity, linkName);
        // Returning here sends no request to a null URL; the caller gets a Link not found
        // exception instead.
        if (href == null) {
            listener.handleException(new Exception("Link not found."));
            return;
        }
        new SirenEntityRequest(href,
                Action.Method.GET,
                params,
                fields,
                "application/vnd.siren+json",
                listener).executeRequest();
    }
}
