package com.evmeria.raymanga.ui.widget.badge;

import android.view.View;

/**
 * A count badge shown at the top-right corner of a target view. The setters return the badge so
 * they can be chained after bindTarget.
 */
public interface Badge {

    /**
     * Attaches the badge to the view it decorates.
     */
    Badge bindTarget(View targetView);

    /**
     * A positive number is shown (above 99 as "99+"), a negative one as a plain dot, and 0 hides
     * the badge.
     */
    Badge setBadgeNumber(int badgeNumber);

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeTextColor(int color);

    Badge setShowShadow(boolean showShadow);

    /**
     * Hides the badge, fading it out first when animate is true. The number is reset to 0.
     */
    void hide(boolean animate);
}
