/*
 * Drives one launcher-style start of the main clock screen for inspection, steered by system
 * properties. start builds the intent and the activity, then may tap the consent dialog and a tab.
 * After each step it calls settle to move the main looper's clock forward, then show to dump the
 * visible view tree and write a PNG. Each PNG name carries the step, so one run leaves up to three
 * images.
 */
package com.motorola.cn.deskclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Starts the app the way the launcher does, lets it settle, prints the visible views (class, id
 * name, text) and writes a PNG of the screen under target/. Not a test of its own; run it with
 *   mvn test -Dtest=StartDeskClock [-Dstart.action=ACTION] [-Dstart.tab=0..3]
 *       [-Dstart.accept=true|false] [-Dstart.tap=alarm|world|stopwatch|timer]
 * start.accept (default true) taps "agree" on the first-start consent dialog after printing it;
 * start.tap then taps that tab of the bottom navigation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartDeskClock {

    static {
        // Robolectric gives activities the application's context unless asked; the world clock's
        // cover-screen page reads the activity's display while it is built.
        System.setProperty("robolectric.createActivityContexts", "true");
    }

    @Test
    public void start() throws IOException {
        // Built the way the launcher starts the app. start.action replaces only the action,
        // leaving the launcher category and the target class as they are.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), DeskClock.class);
        String action = System.getProperty("start.action");
        if (action != null && !action.isEmpty()) {
            intent.setAction(action);
        }
        // The value must be a decimal integer. Otherwise Integer.parseInt throws
        // NumberFormatException and the run ends here.
        String tab = System.getProperty("start.tab");
        if (tab != null && !tab.isEmpty()) {
            intent.putExtra(DeskClock.DESK_CLOCK_TO_SELECT_TAB_INTENT, Integer.parseInt(tab));
        }
        DeskClock activity = Robolectric.buildActivity(DeskClock.class, intent).setup().get();
        settle();
        show(activity, "start");

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the exact string "false" skips the tap. A missing property or any other value
        // accepts.
        if (dialog != null && dialog.isShowing()
                && !"false".equals(System.getProperty("start.accept"))) {
            System.out.println("== tapping agree on the consent dialog");
            dialog.findViewById(android.R.id.button1).performClick();
            settle();
            show(activity, "accepted");
        }

        String tap = System.getProperty("start.tap");
        if (tap != null && !tap.isEmpty()) {
            // Maps the tap name to an id name: "world" becomes world_clock_tab, and any other name
            // gets "_tab" appended, so "timer" becomes timer_tab. getIdentifier returns 0 when no
            // id has that name.
            int id = activity.getResources().getIdentifier(
                    tap.equals("world") ? "world_clock_tab" : tap + "_tab", "id", activity.getPackageName());
            System.out.println("== tapping tab " + tap);
            activity.findViewById(id).performClick();
            settle();
            show(activity, "tab-" + tap);
        }
    }

    private static void settle() {
        // idleFor advances the looper's clock by two seconds and runs every task that falls due in
        // that span. Work posted with a delay of up to two seconds has therefore run before the
        // screen is printed. A plain idle would run only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** Prints the shown views of the activity and of a showing dialog, and writes the PNG. */
    private static void show(DeskClock activity, String name) throws IOException {
        // The decor view is the root of the whole window, so the dump and the picture cover
        // everything the activity shows, not just its content view.
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
        print(root, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogRoot = null;
        if (dialog != null && dialog.isShowing()) {
            dialogRoot = dialog.getWindow().getDecorView();
            System.out.println("== dialog " + dialog.getClass().getSimpleName());
            print(dialogRoot, 0);
        }

        // The decor's laid-out size, which follows the screen size set in the class's qualifiers.
        // The bitmap is made exactly that large.
        int w = root.getWidth();
        int h = root.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialogRoot != null) {
            // Darkens the screen under the dialog, as the dim behind a shown dialog does.
            canvas.drawColor(0x99000000);
            // A dialog decor that was never laid out reports width 0. Measuring it AT_MOST the
            // screen size lets it wrap its content without going past the screen, and layout then
            // gives it that size at the origin.
            if (dialogRoot.getWidth() == 0) {
                dialogRoot.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
                dialogRoot.layout(0, 0, dialogRoot.getMeasuredWidth(), dialogRoot.getMeasuredHeight());
            }
            // Centers the dialog on the screen. For example, a 1000-pixel-wide screen and a
            // 600-pixel-wide dialog shift the canvas 200 pixels right before drawing.
            canvas.translate((w - dialogRoot.getWidth()) / 2f, (h - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        // "target" is resolved against the working directory, so each image lands next to the
        // build output, named by step, for example deskclock-accepted.png.
        File file = new File("target", "deskclock-" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + file.getAbsolutePath());
    }

    private static void print(View view, int depth) {
        // Pages of the ViewPager that are not on screen are skipped too.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        StringBuilder line = new StringBuilder();
        // Two spaces per level, so the output indentation mirrors the view hierarchy.
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // getResourceEntryName throws NotFoundException for ids with no resource entry, such
            // as ids generated at runtime. Those ids are printed as raw numbers instead.
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        // Only non-empty text is quoted, so labels, buttons and fields with no text print just
        // their class and id.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        // Depth-first in child order, each child one level deeper. A hidden group cuts off its
        // whole subtree at the check above.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }
}
