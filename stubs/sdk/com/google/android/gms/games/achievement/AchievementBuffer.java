// Stand-in for Google Play Games' AchievementBuffer: the loaded achievements.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public class AchievementBuffer extends DataBuffer<Achievement> {
    AchievementBuffer(List<Achievement> items) {
        super(items);
    }
}
