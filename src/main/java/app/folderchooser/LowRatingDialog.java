/*
 * Shows a rating layout in a transparent, focusable dialog and forwards its feedback and cancel
 * buttons to ratingListener. The constructor does not set ratingListener, so a caller must assign
 * it before either button is tapped.
 */
package app.folderchooser;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import android.view.WindowManager;

public class LowRatingDialog extends AlertDialog implements View.OnClickListener {
    public Button btnSubmitFeedback;
    public Button btnCancel;
    public RatingBar rb;
    /**
     * Receives both button taps; it is called without a check, so it must be set before the dialog
     * is used.
     */
    public RatingListener ratingListener;

    public interface RatingListener {
        void onCancel();

        void onFeedback();
    }

    /**
     * Button taps go to the anonymous listeners set in onCreate, not to this method.
     */
    @Override
    public void onClick(View v) {
    }

    public LowRatingDialog(Context context) {
        super(context, R.style.InfoStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.low_ratedailog_layout);

        rb = findViewById(R.id.rbq);
        btnSubmitFeedback = findViewById(R.id.btnIswiftFeedback);
        btnCancel = findViewById(R.id.btnIswiftCancel);

        btnSubmitFeedback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ratingListener.onFeedback();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ratingListener.onCancel();
            }
        });
    }
}
