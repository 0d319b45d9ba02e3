package com.zalbefen.sixcells;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: level texts, touches and a device's surface for the play view. */
final class Support {
    private Support() {}

    /** Starts the home screen, clicks one of its buttons and returns the activity that it starts. */
    static Intent clickOnHome(int buttonId) {
        ActivityHomescreen home = Robolectric.buildActivity(ActivityHomescreen.class).setup().get();
        home.findViewById(buttonId).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** A shipped level file's text. */
    static String asset(String name) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("levels/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A level text: the header lines, then 33 lines of dots with each code at line L, character 2t. */
    static String level(String header, Object... lineColumnCode) {
        char[][] lines = new char[33][66];
        for (char[] line : lines) Arrays.fill(line, '.');
        for (int i = 0; i < lineColumnCode.length; i += 3) {
            String code = (String) lineColumnCode[i + 2];
            code.getChars(0, 2, lines[(Integer) lineColumnCode[i]], 2 * (Integer) lineColumnCode[i + 1]);
        }
        StringBuilder text = new StringBuilder(header + "\nName\nAuthor\nFirst comment\nSecond comment\n");
        for (char[] line : lines) text.append(line).append('\n');
        return text.toString();
    }

    /** Grid index of text line L, column t, as GridGenerator files it under the usual offset. */
    private static int index(int line, int column) {
        return line % 2 == 0 ? (column - 1) / 2 : column / 2;
    }

    static Cell cell(int line, int column) {
        return GridState.grid[line][index(line, column)];
    }

    /** Screen point at the centre of the hex at text line L, column t. */
    static float[] centre(ViewPlay view, int line, int column) {
        float x = index(line, column) * view.dx - (line % 2 == 0 ? 0 : view.dlx) + 80;
        float y = (line / 2) * view.dy + (line % 2 == 0 ? 0 : view.dly);
        return new float[]{x * ViewPlay.scale + ViewPlay.panX, y * ViewPlay.scale + ViewPlay.panY};
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(ViewPlay view, float[] point) {
        touch(view, MotionEvent.ACTION_DOWN, point[0], point[1]);
        touch(view, MotionEvent.ACTION_UP, point[0], point[1]);
    }

    static void tap(ViewPlay view, int line, int column) {
        tap(view, centre(view, line, column));
    }

    /** Centre of the colour switch at the bottom left. */
    static float[] colourSwitch(ViewPlay view) {
        return new float[]{ViewPlay.button_offset_x + 80, ViewPlay.button_offset_y + view.getHeight()};
    }

    /** What one frame shows: its pixels and every text drawn. */
    static final class Frame {
        final List<String> texts = new ArrayList<>();
        Bitmap bitmap;

        int pixel(float[] point, float dx) {
            return bitmap.getPixel((int) (point[0] + dx), (int) point[1]);
        }
    }

    /** Gives the view a surface over a bitmap, as a device does, and draws one frame. */
    static Frame draw(ViewPlay view) {
        Frame frame = new Frame();
        frame.bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame.bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                frame.texts.add(text);
                super.drawText(text, x, y, paint);
            }

            @Override
            public void drawTextOnPath(String text, Path path, float h, float v, Paint paint) {
                frame.texts.add(text);
                super.drawTextOnPath(text, path, h, v, paint);
            }
        };
        view.holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? canvas : null);
        view.draw();
        return frame;
    }
}
