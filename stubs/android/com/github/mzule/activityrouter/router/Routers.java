package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.github.mzule.activityrouter.annotation.Router;

/**
 * Stand-in for the ActivityRouter library's Routers (not served by any registry here). A link
 * "scheme://name[/]?k=v&..." opens the activity, among those the app's manifest declares, whose
 * {@link Router} value is name; each query parameter goes along as a String extra, with its
 * %-escapes decoded.
 */
public class Routers {

    /**
     * @return whether an activity was found for the link and started
     */
    public static boolean open(Context context, String url) {
        String rest = url.substring(url.indexOf("://") + 3);
        int query = rest.indexOf('?');
        String name = query < 0 ? rest : rest.substring(0, query);
        if (name.endsWith("/")) {
            name = name.substring(0, name.length() - 1);
        }
        Class<?> target = find(context, name);
        if (target == null) {
            return false;
        }
        Intent intent = new Intent(context, target);
        if (query >= 0) {
            for (String pair : rest.substring(query + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
                }
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    private static Class<?> find(Context context, String name) {
        ActivityInfo[] activities;
        try {
            activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (activities == null) {
            return null;
        }
        for (ActivityInfo info : activities) {
            try {
                Class<?> type = Class.forName(info.name, false, context.getClassLoader());
                Router router = type.getAnnotation(Router.class);
                if (router != null && router.value().equals(name)) {
                    return type;
                }
            } catch (ClassNotFoundException e) {
                // declared but not built: no page to open
            }
        }
        return null;
    }
}
