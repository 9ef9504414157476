/*
 * Robolectric tests that drive AvatarImageView through its single, group and face-group setters
 * and check what each cell ends up showing. Each test sets an avatar. shown() then idles the main
 * looper until Glide has settled every cell. colour() renders a cell's drawable to a small bitmap
 * and reads its centre pixel, which is compared with the male or female fallback colour. Staff
 * entries come from staff(), whose icon is none.png, so the tests expect the sex field to decide
 * the picture.
 */
package com.ch.smp.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.ch.smp.ui.contacts.bean.StaffInfo;
import com.ch.smp.ui.im.core.ConversationBean;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;

import com.ch.smp.R;

/**
 * NATIVE graphics makes Canvas drawing write real pixels, which colour() and the
 * transparent-corner check read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarImageViewTest {
    /**
     * These are the centre colours expected from the male and female fallback drawables, and
     * pixels are compared with them exactly.
     */
    private static final int MALE = Color.rgb(0x1e, 0x5a, 0xc8);
    private static final int FEMALE = Color.rgb(0xe0, 0x40, 0x80);
    private AvatarImageView view;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the view sits in a live
        // activity before each test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new AvatarImageView(activity);
        activity.setContentView(view);
    }

    private static StaffInfo staff(String sex) {
        // A null sex is concatenated as the bare word null. For example, staff("0") parses
        // {"icon":"none.png","sex":"0"} and staff(null) parses {"icon":"none.png","sex":null},
        // leaving sex null.
        return new Gson().fromJson("{\"icon\":\"none.png\",\"sex\":" + (sex == null ? null : "\"" + sex + "\"") + "}", StaffInfo.class);
    }

    /** The only child of the view, once Glide has finished each ImageView in it. */
    private ViewGroup shown() throws InterruptedException {
        assertEquals(1, view.getChildCount());
        // A group avatar is one ViewGroup holding the cells. A single avatar is the lone child
        // itself, so the view is used as the container and its child 0 is the cell.
        ViewGroup cells = view.getChildAt(0) instanceof ViewGroup ? (ViewGroup) view.getChildAt(0) : view;
        for (int i = 0; i < cells.getChildCount(); i++) {
            // Glide keeps its Request in the ImageView's tag. The loop stops once a cell has no
            // Request or its Request has completed or failed. Idling the main looper runs Glide's
            // posted callbacks, and sleeping lets its background loads progress.
            for (int wait = 0; ; wait++) {
                shadowOf(Looper.getMainLooper()).idle();
                Object request = cells.getChildAt(i).getTag();
                if (!(request instanceof Request) || ((Request) request).isComplete() || ((Request) request).isFailed()) {
                    break;
                }
                // That is at most 1001 polls 10 ms apart, roughly ten seconds, before the test
                // fails.
                if (wait == 1000) {
                    fail("Glide did not finish");
                }
                Thread.sleep(10);
            }
        }
        return cells;
    }

    private static int colour(ViewGroup cells, int index) {
        Drawable drawable = ((ImageView) cells.getChildAt(index)).getDrawable();
        // Drawing at 8 by 8 and reading pixel (4, 4) samples the centre, which works the same for
        // a bitmap or a resource drawable.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(4, 4);
    }

    @Test
    public void staffAvatarFallsBackToTheSexDrawable() throws Exception {
        view.setAvatar(staff("0"));
        assertEquals(MALE, colour(shown(), 0));
        view.setAvatar(staff("1"));
        assertEquals(FEMALE, colour(shown(), 0));
        view.setAvatar(staff(null));
        assertEquals(FEMALE, colour(shown(), 0));
        // A null StaffInfo is expected to show the male picture, while a present staff with a null
        // sex shows the female one.
        view.setAvatar((StaffInfo) null);
        assertEquals(MALE, colour(shown(), 0));
    }

    @Test
    public void urlIsRoundedConversationFallsBackToItsIconAndResourceShowsAsIs() throws Exception {
        // A solid green 40 by 40 PNG is served for every path from a local server. Port 0 lets the
        // system pick a free port.
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer media = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        media.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        media.start();
        try {
            view.setAvatar("http://127.0.0.1:" + media.getAddress().getPort() + "/b_1.png");
            Bitmap shown = ((BitmapDrawable) ((ImageView) shown().getChildAt(0)).getDrawable()).getBitmap();
            assertEquals(Color.GREEN, shown.getPixel(20, 20));
            // The centre must stay green while the corner pixel is fully transparent, which shows
            // the URL image was drawn with rounded corners.
            assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        } finally {
            // The server is stopped in finally so its thread and port are released even when an
            // assertion fails.
            media.stop(0);
        }

        // The conversation's iconUrl names a host that cannot be reached, so the female icon
        // resource is expected to be shown instead.
        view.setAvatar(new Gson().fromJson("{\"icon\":" + R.drawable.ic_avatar_female + ",\"iconUrl\":\"https://media.example/none.png\"}", ConversationBean.class));
        assertEquals(FEMALE, colour(shown(), 0));
        view.setAvatar(R.drawable.ic_avatar_male);
        assertEquals(MALE, colour(shown(), 0));
    }

    @Test
    public void groupAvatarTakesOneTwoOrFourCells() throws Exception {
        // A null list and an empty list both leave the view with no children at all.
        view.setAvatars(null);
        assertEquals(0, view.getChildCount());
        view.setAvatars(Collections.<StaffInfo>emptyList());
        assertEquals(0, view.getChildCount());

        view.setAvatars(Arrays.asList(staff("1"), staff("0")));
        assertEquals(FEMALE, colour(shown(), 0));
        // Two entries still give a single cell, showing the first entry, which is female.
        assertEquals(1, shown().getChildCount());

        // The null third entry gets its own cell and shows the male picture, as setAvatar does
        // with null.
        view.setAvatars(Arrays.asList(staff("0"), staff("1"), null));
        ViewGroup cells = shown();
        assertEquals(3, cells.getChildCount());
        assertEquals(MALE, colour(cells, 0));
        assertEquals(FEMALE, colour(cells, 1));
        assertEquals(MALE, colour(cells, 2));

        // Five entries are cut to four cells. The fourth cell shows the fourth entry, staff("1"),
        // which is female.
        view.setAvatars(Arrays.asList(staff("1"), staff("1"), staff("0"), staff("1"), staff("0")));
        cells = shown();
        assertEquals(4, cells.getChildCount());
        assertEquals(FEMALE, colour(cells, 3));
    }

    @Test
    public void faceGroupAvatarGivesTwoEntriesTheirOwnCells() throws Exception {
        view.setFaceAvatars(Collections.singletonList(staff("1")));
        assertEquals(FEMALE, colour(shown(), 0));

        // Unlike setAvatars, two entries here give two cells, each showing its own entry in order.
        view.setFaceAvatars(Arrays.asList(staff("0"), staff("1")));
        ViewGroup cells = shown();
        assertEquals(2, cells.getChildCount());
        assertEquals(MALE, colour(cells, 0));
        assertEquals(FEMALE, colour(cells, 1));

        view.setFaceAvatars(Arrays.asList(staff("0"), staff("1"), staff("1"), staff("0")));
        assertEquals(4, shown().getChildCount());
    }
}
