// Stand-in for q.rorbin BadgeView (q.rorbin.badgeview.QBadgeView), which no registry here serves: a
// red count badge. bindTarget wraps the target view in a frame and lays the badge over its top-end
// corner (moved by the gravity offset); setBadgeNumber shows the count (0 hides it, a negative
// number shows a plain dot; over 99 shows "99+" unless exact mode is on).
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class QBadgeView extends TextView {

    private boolean exactMode;
    private int badgeNumber;
    private int offsetX;
    private int offsetY;

    public QBadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xffe84e40);
        background.setCornerRadius(dp(10));
        setBackground(background);
        setMinWidth(dp(8));
        setMinHeight(dp(8));
        setVisibility(GONE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private int toPx(float value, boolean isDpValue) {
        return isDpValue ? dp(value) : (int) value;
    }

    /** Lays this badge over the top-end corner of {@code target}. */
    public QBadgeView bindTarget(View target) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // When target has no ViewGroup parent, this stub binds nothing and returns quietly, where
        // the library throws IllegalStateException; and a target that is already wrapped gets
        // wrapped again in a new frame here, where the library reuses its existing container.
        ViewParent parent = target.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            group.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
            group.addView(container, index, params);
            applyOffset();
        }
        return this;
    }

    public QBadgeView setExactMode(boolean exactMode) {
        this.exactMode = exactMode;
        setBadgeNumber(badgeNumber);
        return this;
    }

    public QBadgeView setBadgePadding(float padding, boolean isDpValue) {
        int px = toPx(padding, isDpValue);
        setPadding(px * 2, px, px * 2, px);
        return this;
    }

    public QBadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = toPx(offsetX, isDpValue);
        this.offsetY = toPx(offsetY, isDpValue);
        applyOffset();
        return this;
    }

    private void applyOffset() {
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            params.topMargin = offsetY;
            params.setMarginEnd(offsetX);
            params.rightMargin = offsetX;
            setLayoutParams(params);
        }
    }

    public QBadgeView setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        if (badgeNumber == 0) {
            setText("");
            setVisibility(GONE);
        } else if (badgeNumber < 0) {
            setText("");
            setVisibility(VISIBLE);
        } else {
            setText(!exactMode && badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber));
            setVisibility(VISIBLE);
        }
        return this;
    }
}
