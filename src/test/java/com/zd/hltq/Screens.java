package com.zd.hltq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The screens a test opens, closed after it (a screen left open keeps receiving events into the next test), and the
 * screens the app started meanwhile.
 */
public final class Screens {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    public <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** The intent of the first screen of cls the app started, waiting for the network's answers. */
    public Intent started(Class<?> cls) {
        List<Intent> seen = new ArrayList<>();
        Idle.until(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) seen.add(next);
            return seen.stream().anyMatch(i -> i.getComponent().getClassName().equals(cls.getName()));
        });
        return seen.stream().filter(i -> i.getComponent().getClassName().equals(cls.getName())).findFirst()
                .orElseThrow(() -> new AssertionError(cls.getSimpleName() + " not started, only " + seen));
    }

    public void closeAll() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
    }
}
