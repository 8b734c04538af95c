// The start runner: starts the app under Robolectric (the application from the manifest, then the launcher
// app.sdk.unity.GameActivity) and plays the game's part: each line on standard input, `method arg ...`, calls that
// public method of GameActivity by name. What comes back to the game (UnityPlayer.UnitySendMessage prints it) and
// each screen, dialog or toast that opens (its class and the texts it shows) is printed. `sleep <ms>` waits for
// answers that come later; `quit` or the end of input stops.
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StartApp {

    public static void main(String[] args) throws Exception {
        // Robolectric needs androidx.test:monitor, which comes as an AAR that Maven leaves off the class path; the
        // build unpacks its classes.jar, and the runner starts again with it on the class path.
        if (StartApp.class.getClassLoader().getResource("androidx/test/platform/app/InstrumentationRegistry.class") == null) {
            List<java.net.URL> urls = new ArrayList<>();
            for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
                urls.add(new java.io.File(entry).toURI().toURL());
            }
            urls.add(new java.io.File("target/aar/monitor/classes.jar").toURI().toURL());
            ClassLoader loader = new java.net.URLClassLoader(urls.toArray(new java.net.URL[0]), ClassLoader.getPlatformClassLoader());
            Thread.currentThread().setContextClassLoader(loader);
            loader.loadClass("StartApp").getMethod("main", String[].class).invoke(null, (Object) args);
            return;
        }
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private final Map<Object, Boolean> shown = new IdentityHashMap<>();

        @Test
        public void run() throws Exception {
            System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
            Activity game = Robolectric.buildActivity(Class.forName("app.sdk.unity.GameActivity").asSubclass(Activity.class))
                    .setup().get();
            settle(300);
            printScreen(game);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.equals("quit")) {
                    break;
                }
                System.out.println("> " + line);
                List<String> words = split(line);
                if (words.get(0).equals("sleep")) {
                    settle(Long.parseLong(words.get(1)));
                    continue;
                }
                call(game, words.get(0), words.subList(1, words.size()));
                settle(500);
            }
        }

        // Runs what the main thread has queued, for a while, so that answers from worker threads arrive; then prints
        // whatever opened meanwhile.
        private void settle(long ms) throws InterruptedException {
            long end = System.currentTimeMillis() + ms;
            do {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            } while (System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                openScreen(next);
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (!shown.containsKey(dialog) && dialog.isShowing()) {
                    shown.put(dialog, true);
                    System.out.println("dialog " + dialog.getClass().getName() + " " + texts(dialog.getWindow().getDecorView()));
                }
            }
            if (ShadowToast.shownToastCount() > 0) {
                System.out.println("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
                ShadowToast.reset();
            }
        }

        private void openScreen(Intent intent) {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
            if (name == null) {
                System.out.println("intent " + intent.getAction() + " " + intent.getDataString());
                return;
            }
            try {
                Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                printScreen(activity);
            } catch (Throwable t) {
                System.out.println("screen " + name + " could not open: " + t);
            }
        }

        private void printScreen(Activity activity) {
            System.out.println("screen " + activity.getClass().getName() + " " + texts(activity.getWindow().getDecorView()));
        }

        private static List<String> texts(View root) {
            List<String> out = new ArrayList<>();
            collect(root, out);
            return out;
        }

        private static void collect(View view, List<String> out) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.length() > 0) {
                    out.add(text.toString());
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collect(group.getChildAt(i), out);
                }
            }
        }

        // Calls the public method of that name whose parameters the words can be read as.
        private static void call(Activity game, String name, List<String> words) {
            for (Method method : game.getClass().getMethods()) {
                if (!method.getName().equals(name) || method.getParameterCount() != words.size()) {
                    continue;
                }
                Object[] values = new Object[words.size()];
                try {
                    Class<?>[] types = method.getParameterTypes();
                    for (int i = 0; i < types.length; i++) {
                        values[i] = convert(types[i], words.get(i));
                    }
                } catch (RuntimeException e) {
                    continue;
                }
                try {
                    Object result = method.invoke(game, values);
                    if (method.getReturnType() != void.class) {
                        System.out.println("= " + show(result));
                    }
                } catch (java.lang.reflect.InvocationTargetException e) {
                    System.out.println("! " + name + " threw " + e.getCause());
                } catch (IllegalAccessException e) {
                    System.out.println("! " + e);
                }
                return;
            }
            System.out.println("! no public method " + name + " taking " + words.size() + " argument(s) like those");
        }

        private static Object convert(Class<?> type, String word) {
            if (type == String.class) {
                return word;
            } else if (type == int.class || type == Integer.class) {
                return Integer.parseInt(word);
            } else if (type == long.class || type == Long.class) {
                return Long.parseLong(word);
            } else if (type == float.class || type == Float.class) {
                return Float.parseFloat(word);
            } else if (type == double.class || type == Double.class) {
                return Double.parseDouble(word);
            } else if (type == boolean.class || type == Boolean.class) {
                if (!word.equals("true") && !word.equals("false")) {
                    throw new IllegalArgumentException(word);
                }
                return Boolean.parseBoolean(word);
            } else if (type == HashMap.class) {
                try {
                    JSONObject json = new JSONObject(word);
                    HashMap<String, String> map = new HashMap<>();
                    for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                        String key = it.next();
                        map.put(key, json.getString(key));
                    }
                    return map;
                } catch (Exception e) {
                    throw new IllegalArgumentException(word);
                }
            }
            throw new IllegalArgumentException(type.getName());
        }

        private static String show(Object value) {
            if (value instanceof int[]) {
                return java.util.Arrays.toString((int[]) value);
            } else if (value instanceof Object[]) {
                return java.util.Arrays.toString((Object[]) value);
            }
            return String.valueOf(value);
        }

        // Words split on spaces; "double quotes" keep spaces (and "" is an empty argument); a JSON object keeps its quotes.
        private static List<String> split(String line) {
            List<String> words = new ArrayList<>();
            StringBuilder word = new StringBuilder();
            boolean quoted = false;
            boolean any = false;
            for (char c : line.toCharArray()) {
                if (c == '"') {
                    quoted = !quoted;
                    any = true;
                    if (word.length() > 0 && word.charAt(0) == '{') {
                        word.append(c);
                    }
                } else if (c == ' ' && !quoted) {
                    if (any) {
                        words.add(word.toString());
                    }
                    word.setLength(0);
                    any = false;
                } else {
                    word.append(c);
                    any = true;
                }
            }
            if (any) {
                words.add(word.toString());
            }
            return words;
        }
    }
}
