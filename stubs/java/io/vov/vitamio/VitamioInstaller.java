// Stand-in for the Vitamio installer (io.vov.vitamio), not served by Maven Central: the Vitamio plugin
// is never installed here, so the check fails and the dialog lists the sources with a close button.
package io.vov.vitamio;

import android.app.AlertDialog;
import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class VitamioInstaller {

    public static class VitamioNotCompatibleException extends Exception { }

    public static class VitamioNotFoundException extends Exception { }

    private final Context context;
    private final Map<String, String> sources = new LinkedHashMap<String, String>();

    public VitamioInstaller(Context context) {
        this.context = context;
    }

    public static void checkVitamioInstallation(Context context) throws VitamioNotCompatibleException, VitamioNotFoundException {
        throw new VitamioNotFoundException();
    }

    public void fillDefaultSources() {
        sources.put("Android Market", "market://details?id=io.vov.vitamio");
        sources.put("Vitamio Website", "http://vitamio.org");
    }

    public Map<String, String> getSources() {
        return sources;
    }

    public void showInstallerDialog(String title, String message, String close) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setItems(sources.keySet().toArray(new String[0]), null)
                .setNegativeButton(close, null).show();
    }
}
