/*
 * Contract for a profile entry: identity, avatar URL or resource, name, description and click
 * handling.
 */
package com.fentalia.meikangdoctor.inter;

import android.content.Context;

public interface ProfileSummary {

    String getIdentify();

    String getAvatarUrl();

    String getName();

    String getDescription();

    int getAvatarRes();

    void onClick(Context context);
}
