/*
 * Tests the daily task screen and the task logic behind it against the stub server. openTasks
 * builds the activity on a tall screen and waits until the task list has arrived. The tests then
 * either click views on the page or call TaskHelper directly to record shares or spent diamonds,
 * and check completion flags in SPrefsUtils, balances and VIP state in UserInfoHelper, and the
 * intents the screen starts. Several tests need TestServer.login() before certain steps, because
 * tasks, the lucky draw and VIP only apply to a logged-in user.
 */
package com.evmeria.raymanga.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.model.Task;
import com.evmeria.raymanga.api.requests.BuyChapterRequest;
import com.evmeria.raymanga.api.response.BuyChapterResponse;
import com.evmeria.raymanga.task.TaskHelper;
import com.evmeria.raymanga.ui.widget.ShareDialog;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.ServerTimer;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.evmeria.raymanga.utils.bookutils.BookInfoHolder;
import com.smile.lifeful.OnLoadListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.evmeria.raymanga.TestServer.click;
import static org.robolectric.Shadows.shadowOf;

/**
 * The daily task list, tasks completed automatically with their rewards, and the lucky
 * draw and check-in pages opened from the task header.
 */
public class DailyTaskActivityTasksTest extends AppTestCase {

    /**
     * Task ids as the task list reports them and as SPrefsUtils stores their completion.
     */
    private static final int SHARE_TASK = 5;
    private static final int CONSUME_TASK = 4;

    /**
     * Robolectric's application, used to build the explicit intent that opens the screen.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    private DailyTaskActivity openTasks() {
        // A tall screen, so that all task rows under the header are laid out.
        RuntimeEnvironment.setQualifiers("+h2000dp");
        DailyTaskActivity tasks = Robolectric.buildActivity(DailyTaskActivity.class,
                new Intent(mApp, DailyTaskActivity.class)).setup().get();
        // The share task's row appears only once the fetched list is rendered, so this wait tells
        // the test that the tasks are in.
        TestServer.waitUntil(() -> TestServer.findText(tasks.getWindow().getDecorView(), "Share a book") != null);
        return tasks;
    }

    /** Clicks a ButterKnife-bound view; its debouncing lets the next click through once the looper ran. */

    private static View clickableOf(View view) {
        // Climbs from the text view to its nearest clickable ancestor, so the click reaches the
        // row's listener and not the label.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void taskListIsShownAndBookTaskOpensTheBook() {
        TestServer.login();
        DailyTaskActivity tasks = openTasks();
        View root = tasks.getWindow().getDecorView();
        assertNotNull(TestServer.findText(root, "Read 2 chapters"));
        assertNotNull(TestServer.findText(root, "Spend 10 diamonds"));

        clickableOf(TestServer.findText(root, "Read Moonlit Blade chapter 1")).performClick();

        assertEquals(ChapterActivity.class.getName(),
                shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
        // Clicking the book task also sets the shared book holder to book 1 before ChapterActivity
        // opens.
        assertEquals(1, BookInfoHolder.getInstance().getBookId());
    }

    /** Sharing completes the share task on its own: toast with the task, one ticket more. */
    @Test
    public void sharingCompletesShareTaskAndAddsReward() {
        TestServer.login();
        DailyTaskActivity tasks = openTasks();
        ShareDialog share = new ShareDialog(tasks, 1, 0);
        share.show();
        // attached before the click, so that ButterKnife's debouncing can let later clicks through
        shadowOf(Looper.getMainLooper()).idle();

        share.findViewById(R.id.tv_share_whatsapp).performClick();

        // The WhatsApp share leaves the app through an intent addressed to that package.
        assertEquals("com.whatsapp", shadowOf(tasks).getNextStartedActivity().getPackage());
        // Balance 2 is the ticket count named in the method comment; 6 means the share reward has
        // been credited.
        TestServer.waitUntil(() -> UserInfoHelper.getInstance().getUserBalance(2) == 6);
        assertTrue(SPrefsUtils.isTaskCompleted(SHARE_TASK));
        TextView title = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_task_title);
        assertEquals("Share a book", title.getText().toString());
    }

    @Test
    public void luckyDrawAndCheckInOpenWebPagesForLoggedInUsers() {
        DailyTaskActivity tasks = openTasks();
        // Logged out, the lucky draw opens the login screen instead of the web page.
        click(tasks.findViewById(R.id.cl_header_lucky_draw));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());

        TestServer.login();
        click(tasks.findViewById(R.id.cl_header_lucky_draw));
        String luckyDraw = shadowOf(tasks).getNextStartedActivity().getStringExtra("url");
        assertTrue(luckyDraw, luckyDraw.contains("lottery/index"));
        // The lucky draw URL carries the session's access token, so it can only be checked after
        // login.
        assertTrue(luckyDraw, luckyDraw.contains(UserInfoHelper.getInstance().getAccessToken()));

        // The default language has no check-in page.
        click(tasks.findViewById(R.id.cv_check_in));
        assertNull(shadowOf(tasks).getNextStartedActivity());

        SPrefsUtils.setLanguageId(1);
        click(tasks.findViewById(R.id.cv_check_in));
        Intent checkIn = shadowOf(tasks).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), checkIn.getComponent().getClassName());
        assertTrue(checkIn.getStringExtra("url").contains("/continuouslogin/id/"));
    }

    /**
     * A task completes only for a logged-in user whose record today reaches its count; one the server
     * says is done already (-41) is marked done here without a toast.
     */
    @Test
    public void taskCompletesOnlyWhenItsCountIsReachedAndOnlyOnce() {
        DailyTaskActivity tasks = openTasks();
        Task share = taskById(SHARE_TASK);
        // Logged out, the task cannot complete.
        assertFalse(TaskHelper.getInstance().isTaskCanComplete(share));

        TestServer.login();
        // Logged in but with nothing recorded today, it still cannot complete.
        assertFalse(TaskHelper.getInstance().isTaskCanComplete(share));
        // One share recorded at server time is enough to reach the share task's count.
        TaskHelper.getInstance().recordSharedBook(tasks, ServerTimer.getInstance().getServerTime(), 1);
        assertTrue(TaskHelper.getInstance().isTaskCanComplete(share));
        // Completion is reached through the server, so the test waits for the flag instead of
        // checking it at once.
        TestServer.waitUntil(() -> SPrefsUtils.isTaskCompleted(SHARE_TASK));
        int toasts = ShadowToast.shownToastCount();

        // Sets the stored flag back to 0, so the second recorded share makes TaskHelper try to
        // complete the task again.
        SPrefsUtils.setTaskCompleted(SHARE_TASK, 0);
        TaskHelper.getInstance().recordSharedBook(tasks, ServerTimer.getInstance().getServerTime(), 2);
        TestServer.waitUntil(() -> SPrefsUtils.isTaskCompleted(SHARE_TASK));
        // No new toast and an unchanged balance of 6 show that the server's "done already" reply
        // is only marked as done locally, with no second reward.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(6, UserInfoHelper.getInstance().getUserBalance(2));
    }

    /** The consume task rewards a VIP day, which makes the user VIP. */
    @Test
    public void spendingDiamondsCompletesConsumeTaskAndGivesVipDay() {
        // VIP is kept per language; the default language (0) has none.
        SPrefsUtils.setLanguageId(1);
        TestServer.login();
        DailyTaskActivity tasks = openTasks();
        assertFalse(UserInfoHelper.getInstance().isVip());
        AtomicBoolean bought = new AtomicBoolean();
        // A real chapter purchase goes through the API first; the test waits for its success
        // before recording the spend.
        ApiManger.getInstance().postRequest(new BuyChapterRequest(5, 502), new OnLoadListener<BuyChapterResponse>() {
            @Override
            public void onSuccess(BuyChapterResponse response) {
                bought.set(true);
            }

            @Override
            public void onError(String errMsg) {
            }
        });
        TestServer.waitUntil(bought::get);

        // Records 50 diamonds spent at the current server time.
        TaskHelper.getInstance().recordConsumeDiamond(tasks, ServerTimer.getInstance().getServerTime(), 50);

        TestServer.waitUntil(() -> UserInfoHelper.getInstance().isVip());
        assertTrue(SPrefsUtils.isTaskCompleted(CONSUME_TASK));
        long vipLeft = UserInfoHelper.getInstance().getVipEndTime() - ServerTimer.getInstance().getServerTime();
        // Remaining VIP time in ms divided by ms per day and rounded, e.g. 86,395,000 / 86,400,000
        // ≈ 0.9999 → 1 day.
        assertEquals(1, Math.round(vipLeft / 86400000d));
    }

    private static Task taskById(int taskId) {
        // A one-slot array lets the anonymous listener hand the task back. found[0] is read right
        // after getTaskList returns, so it holds the task only if the listener ran before that.
        Task[] found = new Task[1];
        TaskHelper.getInstance().getTaskList(new TaskHelper.OnFetchTaskListener() {
            @Override
            public void onFetchSuccess(java.util.List<Task> taskList) {
                for (Task task : taskList) {
                    if (task.getTaskId() == taskId) {
                        found[0] = task;
                    }
                }
            }

            @Override
            public void onFetchFail(String errorMsg) {
            }
        });
        return found[0];
    }
}
