/*
 * Provides a single shared link-tapping movement method for the commentary text.
 */
package biblia.em.audio.gratis.comendodinheiro;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * Movement for the commentary text: a tap on a link opens it.
 */
public class TextLinkMovement extends LinkMovementMethod {

    private static TextLinkMovement instance;

    /**
     * Returns the one instance
     */
    public static MovementMethod getInstance() {
        // Created on the first call and reused for all later ones.
        if (instance == null) {
            instance = new TextLinkMovement();
        }

        return instance;
    }
}
