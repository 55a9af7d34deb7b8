package app.collage.editor.listeners;

import com.developer.kok.collagemaker.ui.PhotoCollageApp;

import f.f.b.c.a.x.b;
import f.f.b.c.a.x.c;

public final class LogAdListener implements c {

    /**
     * This class holds no state, so the one INSTANCE is reused.
     */
    public static final LogAdListener INSTANCE = new LogAdListener();

    @Override
    public final void a(b it) {
        int app = PhotoCollageApp.initStatus;
    }
}
