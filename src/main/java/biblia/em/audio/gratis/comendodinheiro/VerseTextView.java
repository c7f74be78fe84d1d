/*
 * Declares the verse text view of the share image as a plain AppCompatTextView subclass with no
 * behaviour of its own.
 */
package biblia.em.audio.gratis.comendodinheiro;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view that shows the verse on the share image.
 */
public class VerseTextView extends AppCompatTextView {

    public VerseTextView(Context context) {
        super(context);
    }

    /**
     * This constructor lets layouts inflate the view with XML attributes.
     */
    public VerseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
