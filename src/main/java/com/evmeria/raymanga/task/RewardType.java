/*
 * Maps a task's reward id to a reward kind and the drawable shown for it: diamond 1, ticket 2,
 * point 3, VIP 4.
 */
package com.evmeria.raymanga.task;

import android.support.annotation.DrawableRes;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.model.Task;

/**
 * 任务奖励配置
 */

public enum RewardType {
    DIAMOND(1, R.drawable.ic_diamond_middle),
    TICKET(2,R.drawable.ic_task_consume_ticket),
    POINT(3,R.drawable.ic_point_middle),
    VIP(4,R.drawable.ic_vip_middle);

    private int rewardId;
    @DrawableRes
    private int resId;

    RewardType(int id, @DrawableRes int res){
        rewardId = id;
        resId = res;
    }

    public int getResId(){
        return resId;
    }

    public int getRewardId(){
        return rewardId;
    }

    /**
     * Compares the task's reward id with each constant; an unmatched id or a null task falls back
     * to POINT instead of null, e.g. reward id 7 yields POINT and its point drawable.
     */
    public static RewardType getRewardTypeByTask(Task task){
        for(RewardType type : RewardType.values()){
            if(type == null || task == null){
                continue;
            }
            if(type.getRewardId() == task.getRewardId()){
                return type;
            }
        }
        return POINT;
    }
}
