/*
 * Fills one row of a task list per Task: a task icon loaded through Glide from a local path
 * derived from the task's URL, the title, a progress bar of events done against events needed, and
 * a reward icon with its count. Done counts come from the shared TaskHelper instance.
 */
package com.evmeria.raymanga.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.model.Task;
import com.evmeria.raymanga.task.RewardType;
import com.evmeria.raymanga.task.TaskHelper;
import com.evmeria.raymanga.ui.widget.TextProgressBar;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.glide.GlideApp;

public class DailyTaskAdapter extends BaseQuickAdapter<Task, BaseViewHolder> {

    public DailyTaskAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Task task) {
        // A null item leaves the recycled row showing whatever it was last bound to.
        if (task == null) {
            return;
        }
        GlideApp.with(mContext)
                .load(TaskHelper.getInstance().convertTaskIconUrlToLocalPath(task.getUrl()))
                .into((ImageView) helper.getView(R.id.iv_task_icon));
        helper.setText(R.id.tv_task_title, StringUtils.nullSafe(task.getTitle()));

        int eventHasDoneCount = TaskHelper.getInstance().getTaskEventDoneCount(task);
        TextProgressBar textProgressBar = (TextProgressBar) helper.getView(R.id.tp_task_progress);
        textProgressBar.setTotalCount(task.getEventCount());
        // The done count is capped at the total, e.g. 7 done of 5 needed shows 5 of 5, so the bar
        // never runs past full.
        textProgressBar.setCurrentCount(eventHasDoneCount >= task.getEventCount() ? task.getEventCount() : eventHasDoneCount);

        RewardType rewardType = RewardType.getRewardTypeByTask(task);
        // The reward icon is set when a reward type is found for the task, and cleared otherwise.
        if (rewardType != null) {
            helper.setImageResource(R.id.iv_task_reward_icon, rewardType.getResId());
        } else {
            ((ImageView) helper.getView(R.id.iv_task_reward_icon)).setImageDrawable(null);
        }
        helper.setText(R.id.tv_task_reward_count, String.valueOf(task.getRewardCount()));
    }
}
