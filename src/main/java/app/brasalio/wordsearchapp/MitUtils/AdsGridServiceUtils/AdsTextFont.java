/*
 * A text view subclass whose three constructors each pass through to the matching superclass
 * constructor and then call init, with null attributes when the view is built from code alone.
 */
package app.brasalio.wordsearchapp.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class AdsTextFont extends AppCompatTextView {

    public AdsTextFont(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public AdsTextFont(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AdsTextFont(final Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
    }
}
