// Stand-in for the sticker view library's deferred add (see StickerView): posted when the view is
// not laid out yet, it adds the sticker once it is.
package f.h.a.a;

import com.xiaopo.flying.sticker.StickerView;

public class i_2 implements Runnable {
    private final StickerView view;
    private final g_2 sticker;
    private final int position;

    public i_2(StickerView view, g_2 sticker, int position) {
        this.view = view;
        this.sticker = sticker;
        this.position = position;
    }

    @Override
    public void run() {
        view.b(sticker, position);
    }
}
