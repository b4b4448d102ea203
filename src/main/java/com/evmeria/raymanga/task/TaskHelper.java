/*
 * Tracks a user's daily task progress and reports finished tasks to the server. One shared
 * instance caches the daily task list fetched through ApiManger and, after init, keeps task icons
 * in a private "task" directory. Each record method maps a user action to an event and target pair
 * and writes a "_"-separated record to SPrefsUtils that carries over only entries from a record
 * dated today. After every write, the cached list is scanned for unfinished matching tasks whose
 * progress now suffices, and those are submitted in one batch. Server replies mark tasks completed
 * locally, show toasts, and apply any returned balance or VIP change, announced on the EventBus.
 */
package com.evmeria.raymanga.task;

import android.content.Context;

import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.exception.ApiErrorCode;
import com.evmeria.raymanga.api.model.BalanceDto;
import com.evmeria.raymanga.api.model.FailTaskDto;
import com.evmeria.raymanga.api.model.Task;
import com.evmeria.raymanga.api.model.VipDto;
import com.evmeria.raymanga.api.requests.BatchCompleteTaskRequest;
import com.evmeria.raymanga.api.requests.GetDailyTaskRequest;
import com.evmeria.raymanga.api.response.BatchCompleteTaskResponse;
import com.evmeria.raymanga.api.response.GetDailyTaskResponse;
import com.evmeria.raymanga.events.BalanceChangeEvent;
import com.evmeria.raymanga.events.UserVipChangeEvent;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.DownloadTask;
import com.evmeria.raymanga.utils.FileUtils;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.ServerTimer;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.TimeUtils;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UrlUtil;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.smile.lifeful.OnLoadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class TaskHelper {
    private static final String TAG = "TaskHelper";

    /**
     * Stays null until init runs, so icon paths built earlier start with "null".
     */
    private String mTaskIconDir;
    /**
     * Holds the last task list the server returned; it stays null until a fetch succeeds, and
     * while it is null no recorded action can trigger task completion.
     */
    private List<Task> mTaskList;

    /**
     * The instance is created when SingletonHolder is first initialized, which happens on the
     * first call here.
     */
    public static TaskHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Call this before recording actions or building icon paths, since it sets the icon directory
     * those steps use.
     */
    public void init(Context context) {
        mTaskIconDir = FileUtils.getPrivateFileDirPath(context) + File.separator + "task";
        try {
            if (!FileUtils.checkDirExists(mTaskIconDir)) {
                File taskImageFolderFile = new File(mTaskIconDir);
                // The mkdir result is not checked, so a failed creation shows up only when the
                // later icon downloads fail to write.
                taskImageFolderFile.mkdir();
            }
        } catch (Exception e) {
            Logger.e(TAG, e, "Create Task Icon Dir Failed");
        }

        // Starts the first fetch with icon download on and no listener, so its only effects are
        // filling the cache and saving icons.
        getTaskList(true, null);
    }

    public void getTaskList(OnFetchTaskListener onFetchTaskListener) {
        getTaskList(false, onFetchTaskListener);
    }

    public void getTaskList(final boolean downloadIcon, final OnFetchTaskListener onFetchTaskListener) {
        // The cached list is reused only when a listener is given; a call with a null listener
        // always sends a new request, as init's call does.
        if (mTaskList != null && onFetchTaskListener != null) {
            onFetchTaskListener.onFetchSuccess(mTaskList);
            return;
        }
        GetDailyTaskRequest dailyTaskRequest = new GetDailyTaskRequest();
        ApiManger.getInstance().postRequest(dailyTaskRequest, new OnLoadListener<GetDailyTaskResponse>() {
            @Override
            public void onSuccess(GetDailyTaskResponse getDailyTaskResponse) {
                // A null response or null list leaves the cache as it was and calls neither
                // listener method.
                if (getDailyTaskResponse != null && getDailyTaskResponse.getDailyTaskList() != null) {
                    mTaskList = getDailyTaskResponse.getDailyTaskList();
                    if (onFetchTaskListener != null) {
                        onFetchTaskListener.onFetchSuccess(mTaskList);
                    }

                    if (downloadIcon) {
                        // A set is used so that tasks sharing one icon URL start only one
                        // download.
                        Set<String> urlSet = new HashSet<>();
                        for (Task task : mTaskList) {
                            if (task != null && !StringUtils.isNullOrEmpty(task.getUrl())) {
                                urlSet.add(task.getUrl());
                            }
                        }
                        for (String url : urlSet) {
                            String realImageUrl = UrlUtil.getImageUrl(url);
                            // The file name is the text after the last "/", so a resolved URL
                            // ending in "/icons/a.png" is saved as "a.png" inside the task
                            // directory.
                            String imageFileName = realImageUrl.substring(realImageUrl.lastIndexOf("/") + 1);
                            String imageFilePath = mTaskIconDir + File.separator + imageFileName;
                            new DownloadTask(imageFilePath, null).execute(realImageUrl);
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (onFetchTaskListener != null) {
                    onFetchTaskListener.onFetchFail(errorMessage);
                }
            }
        });
    }

    public interface OnFetchTaskListener {
        void onFetchSuccess(List<Task> taskList);

        void onFetchFail(String errorMsg);
    }

    /**
     * Read records pass overrideOld as true, so each book or chapter id is kept at most once per
     * day and the entry count equals the number of distinct items read. Every other action passes
     * false and counts repeats.
     */
    public void recordReadBook(Context context, long recordTime, int bookId) {
        recordTask(context, recordTime, TaskEvent.READ, EventTarget.BOOK,
                String.valueOf(bookId), true);
    }

    public void recordReadChapter(Context context, long recordTime, int chapterId) {
        recordTask(context, recordTime, TaskEvent.READ, EventTarget.CHAPTER,
                String.valueOf(chapterId), true);
    }

    public void recordLikeBook(Context context, long recordTime, int bookId) {
        recordTask(context, recordTime, TaskEvent.LIKE, EventTarget.BOOK,
                String.valueOf(bookId), false);
    }

    public void recordLikeChapter(Context context, long recordTime, int chapterId) {
        recordTask(context, recordTime, TaskEvent.LIKE, EventTarget.CHAPTER,
                String.valueOf(chapterId), false);
    }

    public void recordBookComment(Context context, long recordTime, int bookId) {
        recordTask(context, recordTime, TaskEvent.COMMENT, EventTarget.BOOK,
                String.valueOf(bookId), false);
    }

    public void recordChapterComment(Context context, long recordTime, int chapterId) {
        recordTask(context, recordTime, TaskEvent.COMMENT, EventTarget.CHAPTER,
                String.valueOf(chapterId), false);
    }

    public void recordBookDanMu(Context context, long recordTime, int bookId) {
        recordTask(context, recordTime, TaskEvent.DANMU, EventTarget.BOOK,
                String.valueOf(bookId), false);
    }

    public void recordChapterDanMu(Context context, long recordTime, int chapterId) {
        recordTask(context, recordTime, TaskEvent.DANMU, EventTarget.CHAPTER,
                String.valueOf(chapterId), false);
    }

    public void recordSharedBook(Context context, long recordTime, int bookId) {
        recordTask(context, recordTime, TaskEvent.SHARE, EventTarget.BOOK,
                String.valueOf(bookId), false);
    }

    public void recordSharedChapter(Context context, long recordTime, int chapterId) {
        recordTask(context, recordTime, TaskEvent.SHARE, EventTarget.CHAPTER,
                String.valueOf(chapterId), false);
    }

    /**
     * Stores "<recordTime>_<value>" followed by the kept entries, then tries to complete matching
     * tasks.
     */
    private void recordTask(Context context, long recordTime, TaskEvent taskEvent,
                            EventTarget eventTarget, String value, boolean overrideOld) {
        StringBuilder sb = new StringBuilder();
        sb.append(recordTime).append("_");
        sb.append(value).append("_");
        // A stored record looks like "time_v1_v2..."; splitting on "_" puts the time of the last
        // write at index 0 and the values after it.
        String[] records = SPrefsUtils.getTaskRecord(taskEvent.getEventId(), eventTarget.getTargetId()).split("_");
        // Any failure while reading old entries is logged, and the record is then saved with the
        // new entry plus whatever entries were copied before the failure.
        try {
            // Old entries are carried over only when the first stored field passes the isToday
            // check; otherwise the record restarts with just the new time and value.
            if (!StringUtils.isNullOrEmpty(records[0]) &&
                    TimeUtils.isToday(StringUtils.string2Long(records[0],
                            ServerTimer.getInstance().getServerTime()))) {
                // The new value is written first, followed by the kept entries. For example, with
                // a stored "100_5_6" and id "5" at time 200, a read record becomes "200_5_6",
                // while a like record becomes "200_5_5_6".
                for (int i = 1; i < records.length; i++) {
                    if (overrideOld) {
                        // With overrideOld, an old copy of the new value is dropped so that it
                        // appears only once.
                        if (!String.valueOf(value).equals(records[i])) {
                            sb.append(records[i]).append("_");
                        }
                    } else {
                        sb.append(records[i]).append("_");
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        // Every appended field ends with "_", so a trailing "_" always exists here; removing it
        // gives, for time 42 and value "3" with no kept entries, "42_3".
        sb.deleteCharAt(sb.lastIndexOf("_"));

        // The write happens before the completion check, because that check reads progress back
        // from this stored record.
        SPrefsUtils.setTaskRecord(taskEvent.getEventId(), eventTarget.getTargetId(), sb.toString());
        checkHasTaskCanComplete(context, taskEvent, eventTarget);
    }

    public void recordConsumeTicket(Context context, long recordTime, int ticketValue) {
        recordConsume(context, recordTime, TaskEvent.CONSUME, EventTarget.TICKET, ticketValue);
    }

    public void recordConsumeDiamond(Context context, long recordTime, int diamondValue) {
        recordConsume(context, recordTime, TaskEvent.CONSUME, EventTarget.DIAMOND, diamondValue);
    }

    /**
     * Keeps one running total per event and target, stored after the record time.
     */
    private void recordConsume(Context context, long recordTime, TaskEvent taskEvent,
                               EventTarget eventTarget, int value) {
        StringBuilder sb = new StringBuilder();
        sb.append(recordTime).append("_");
        String[] records = SPrefsUtils.getTaskRecord(taskEvent.getEventId(),
                eventTarget.getTargetId()).split("_");
        // The old total starts at 0 so that a record from an earlier day, or an empty one,
        // restarts the sum from this call's value alone.
        int oldValue = 0;
        try {
            if (!StringUtils.isNullOrEmpty(records[0]) &&
                    TimeUtils.isToday(StringUtils.string2Long(records[0],
                            ServerTimer.getInstance().getServerTime()))) {
                oldValue = Integer.parseInt(records[1]);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        // The stored total is this call's value plus today's kept total, e.g. a kept "7_30" and
        // value 20 store "<recordTime>_50"; a missing or unparsable second field counts as 0.
        sb.append(value + oldValue);

        SPrefsUtils.setTaskRecord(taskEvent.getEventId(), eventTarget.getTargetId(), sb.toString());
        checkHasTaskCanComplete(context, taskEvent, eventTarget);
    }

    /**
     * Only tasks for the event and target just recorded are examined, so one write can never
     * complete a task of a different kind.
     */
    private void checkHasTaskCanComplete(Context context, TaskEvent taskEvent, EventTarget eventTarget) {
        if (mTaskList != null) {
            List<Task> tasks = new ArrayList<>();
            for (Task task : mTaskList) {
                // Tasks already marked completed in SPrefsUtils are skipped, which keeps a task
                // from being submitted again after the server accepted or rejected it as already
                // done.
                if (task != null && !SPrefsUtils.isTaskCompleted(task.getTaskId()) &&
                        task.getEventId() == taskEvent.getEventId() &&
                        task.getTargetId() == eventTarget.getTargetId() && isTaskCanComplete(task)) {
                    tasks.add(task);
                }
            }
            // An empty match list returns early inside completeTask, so no request is sent.
            completeTask(context, tasks);
        }
    }

    /**
     * A logged-out user can never complete a task. For a logged-in user, a nonzero target value
     * turns the check into "was this exact value recorded today" whenever both enums resolve;
     * otherwise today's done count is compared with the required event count.
     */
    public boolean isTaskCanComplete(Task task) {
        if (!UserInfoHelper.getInstance().isLogin()) {
            return false;
        }
        if (task != null) {
            // This count is used only on the event-count path; when the target-value branch
            // returns, the computed count is unused.
            int taskEventCount = getTaskEventDoneCount(task);

            if (task.getTargetValue() != 0) {
                TaskEvent taskEvent = TaskEvent.getTaskEventByTask(task);
                EventTarget eventTarget = EventTarget.getEventTargetByTask(task);
                if (taskEvent != null && eventTarget != null) {
                    return checkHasTargetValue(taskEvent, eventTarget, task.getTargetValue());
                }
            }
            return taskEventCount >= task.getEventCount();
        }
        return false;
    }

    /**
     * Returns today's progress, read from the stored record. Consume tasks report the running
     * total, target-value tasks report 1 or 0, and other tasks report the number of stored
     * entries, so "200_5_6" gives 2.
     */
    public int getTaskEventDoneCount(Task task) {
        if (task != null) {
            String[] records = SPrefsUtils.getTaskRecord(task.getEventId(),
                    task.getTargetId()).split("_");
            try {
                if (!StringUtils.isNullOrEmpty(records[0]) &&
                        TimeUtils.isToday(Long.parseLong(records[0]))) {
                    if (task.getEventId() == TaskEvent.CONSUME.getEventId()) {
                        // A consume record holding only a time has no second field, and the
                        // resulting exception ends in a count of 0.
                        return Integer.parseInt(records[1]);
                    } else {
                        if (task.getTargetValue() != 0) {
                            TaskEvent taskEvent = TaskEvent.getTaskEventByTask(task);
                            EventTarget eventTarget = EventTarget.getEventTargetByTask(task);
                            if (taskEvent == null || eventTarget == null) {
                                return 0;
                            }
                            return checkHasTargetValue(taskEvent, eventTarget, task.getTargetValue()) ? 1 : 0;
                        } else {
                            return records.length - 1;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }
        return 0;
    }

    /**
     * Looks for the value in string form among today's entries, so value 5 matches the record
     * "200_5_6" but nothing once that record is from an earlier day. The time field at index 0 is
     * never compared.
     */
    public boolean checkHasTargetValue(TaskEvent taskEvent, EventTarget eventTarget, int value) {
        String[] records = SPrefsUtils.getTaskRecord(taskEvent.getEventId(),
                eventTarget.getTargetId()).split("_");
        try {
            if (!StringUtils.isNullOrEmpty(records[0]) &&
                    TimeUtils.isToday(Long.parseLong(records[0]))) {
                for (int i = 1; i < records.length; i++) {
                    if (String.valueOf(value).equals(records[i])) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return false;
    }

    /**
     * The id list is built once and then shared by both callbacks, and onSuccess shrinks it in
     * place to the ids that actually succeeded.
     */
    private void completeTask(final Context context, final List<Task> taskList) {
        if (taskList == null || taskList.isEmpty()) {
            return;
        }
        final List<Integer> taskIdList = new ArrayList<>();
        for (Task task : taskList) {
            if (task != null) {
                taskIdList.add(task.getTaskId());
            }
        }

        BatchCompleteTaskRequest batchCompleteTaskRequest = new BatchCompleteTaskRequest(taskIdList);
        ApiManger.getInstance().postRequest(batchCompleteTaskRequest, new OnLoadListener<BatchCompleteTaskResponse>() {
            @Override
            public void onSuccess(BatchCompleteTaskResponse batchCompleteTaskResponse) {
                if (batchCompleteTaskResponse != null) {
                    List<FailTaskDto> failTaskList = batchCompleteTaskResponse.getFailTaskList();
                    if (failTaskList != null && !failTaskList.isEmpty()) {
                        List<Integer> failTaskIdList = new ArrayList<>();
                        // Each id is matched against the server's failure list. An id can be
                        // reported failed at most once, because of the break.
                        for (int taskId : taskIdList) {
                            for (FailTaskDto failTask : failTaskList) {
                                if (failTask != null && failTask.getTaskId() == taskId) {
                                    // -41: the task has already been completed
                                    if (failTask.getErrorCode() == -41) {
                                        // An already-completed failure is marked completed locally
                                        // without a toast, so the task is no longer submitted; any
                                        // other failure code shows its message and leaves the task
                                        // unmarked.
                                        SPrefsUtils.setTaskCompleted(taskId, ServerTimer.getInstance().getServerTime());
                                    } else {
                                        ToastUtils.showShortToast(context,
                                                ApiErrorCode.getErrorMessage(failTask.getErrorCode()));
                                    }
                                    failTaskIdList.add(taskId);
                                    break;
                                }
                            }
                        }
                        // After this removal, only ids the server did not list as failed remain,
                        // and only those get the completion toast and local mark below.
                        taskIdList.removeAll(failTaskIdList);
                    }
                    for (Task task : taskList) {
                        for (int taskId : taskIdList) {
                            if (task != null && task.getTaskId() == taskId) {
                                showTaskCompleteToast(context, task);
                                SPrefsUtils.setTaskCompleted(task.getTaskId(), ServerTimer.getInstance().getServerTime());
                                break;
                            }
                        }
                    }
                    // The balance is applied even when every task failed, as long as the response
                    // carries one.
                    if (batchCompleteTaskResponse.getUserBalance() != null) {
                        updateUserBalance(batchCompleteTaskResponse.getUserBalance());
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                // When the error text contains the message for code -41, every submitted task is
                // marked completed; any other error is shown as a toast, and the tasks stay
                // eligible for the next recorded action.
                if (errorMessage.contains(ApiErrorCode.getErrorMessage(-41))) {
                    for (int taskId : taskIdList) {
                        SPrefsUtils.setTaskCompleted(taskId, ServerTimer.getInstance().getServerTime());
                    }
                } else {
                    ToastUtils.showShortToast(context, errorMessage);
                }
            }
        });
    }

    private void showTaskCompleteToast(Context context, Task task) {
        if (task == null) {
            return;
        }
        RewardType rewardType = RewardType.getRewardTypeByTask(task);
        // The icon path points into the local task directory, where init's download stored the
        // icons.
        ToastUtils.showTaskCompleteToast(context, convertTaskIconUrlToLocalPath(task.getUrl()),
                task.getTitle(), task.getRewardCount(), rewardType.getResId());
    }

    /**
     * Each nonzero amount is added to the user's balance under its own code. One
     * BalanceChangeEvent is posted if anything changed, and a non-null VIP part is always applied
     * and announced separately.
     */
    private void updateUserBalance(BalanceDto userBalance) {
        if (userBalance != null) {
            boolean hasChanged = false;
            if (userBalance.getDiamond() != 0) {
                UserInfoHelper.getInstance().addUserBalance(1, userBalance.getDiamond());
                hasChanged = true;
            }
            if (userBalance.getTicket() != 0) {
                UserInfoHelper.getInstance().addUserBalance(2, userBalance.getTicket());
                hasChanged = true;
            }
            if (userBalance.getPoint() != 0) {
                UserInfoHelper.getInstance().addUserBalance(3, userBalance.getPoint());
                hasChanged = true;
            }

            if (hasChanged) {
                EventBus.getDefault().post(new BalanceChangeEvent());
            }

            VipDto vipDto = userBalance.getVip();
            if (vipDto != null) {
                UserInfoHelper.getInstance().addUserVip(vipDto.getLanguageId(), vipDto.getVipDays());
                EventBus.getDefault().post(new UserVipChangeEvent());
            }
        }
    }

    /**
     * The file name comes from StringUtils.urlToFileName rather than from the substring rule used
     * when downloading.
     */
    public String convertTaskIconUrlToLocalPath(String url) {
        return mTaskIconDir + File.separator + StringUtils.urlToFileName(url);
    }

    private static class SingletonHolder {
        /**
         * Built eagerly when the holder class initializes, so getInstance never returns null.
         */
        private static TaskHelper INSTANCE = new TaskHelper();
    }
}
