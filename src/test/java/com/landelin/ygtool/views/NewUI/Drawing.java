package com.landelin.ygtool.views.NewUI;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.landelin.ygtool.TestSupport;
import com.landelin.ygtool.sdk.amountroom.IDrawMainActivity;
import com.landelin.ygtool.sdk.amountroom.IDrawView;
import com.landelin.ygtool.sdk.amountroom.idraw;
import com.landelin.ygtool.views.Model.HistoryOfRoom;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The drawing screen (IDrawMainActivity) as the tests reach it. */
final class Drawing {
    private Drawing() {
    }

    /** The drawing screen opened, as its callers open it, to put in a room of this name. */
    static IDrawMainActivity withRoom(String name) {
        idraw.instance.ygCmd("Reset", "");
        idraw.instance.hor = new HistoryOfRoom();
        idraw.instance.command = "Insert";
        idraw.instance.json = "{\"type\":\"room\",\"label\":\"" + name + "\",\"name\":\"" + name
                + "\",\"length\":2500,\"width\":2500,\"thick\":125,\"height\":2500}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IDrawMainActivity.class);
        IDrawMainActivity main = Robolectric.buildActivity(IDrawMainActivity.class, intent).setup().get();
        surfaceReady(main);
        return main;
    }

    /** Opens the drawing screen that the caller started last and brings up its surface. */
    static IDrawMainActivity openFrom(Activity caller) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        IDrawMainActivity main = Robolectric.buildActivity(IDrawMainActivity.class, intent).setup().get();
        surfaceReady(main);
        return main;
    }

    /** What the platform does when the surface is (re)shown: the pending command runs then. */
    static void surfaceReady(IDrawMainActivity main) {
        TestSupport.view(main, IDrawView.class).render.onSurfaceChanged(TestSupport.gl(), 720, 1000);
    }

    /** The picked object, as its edit button hands it to the edit screen. */
    static Map<?, ?> picked(IDrawMainActivity main) throws InterruptedException {
        TestSupport.await(() -> TestSupport.text(main, "编辑") != null);
        View edit = TestSupport.text(main, "编辑");
        edit.performClick();
        return (Map<?, ?>) shadowOf(main).getNextStartedActivity().getSerializableExtra("data");
    }
}
