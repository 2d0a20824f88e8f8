/*
 * Lets the presenter replace the contact screen's rows with new maps.
 */
package com.calletro.screens.contact;

import java.util.List;
import java.util.Map;

public interface ContactUsView {
    void setItems(List<Map<String, String>> items);
}
