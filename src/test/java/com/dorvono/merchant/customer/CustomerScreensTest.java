/*
 * Tests the customer screens against the test server: comment replies, and the invite totals with
 * each user's income. The comment screen keeps three lists (bad unreplied, unreplied, replied),
 * and their counts also appear in the tab titles. Paging is triggered by calling the
 * pull-to-refresh callbacks directly, and the invite list by its scroll listener. Rows are counted
 * through wrapped(...) rather than the list view's own count.
 */
package com.dorvono.merchant.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorvono.merchant.AppTestCase;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.FindInviteActivity;
import com.dorvono.merchant.activity.InviteBenefitActivity;
import com.dorvono.merchant.activity.ReplyEvaluateActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class CustomerScreensTest extends AppTestCase {

    @Test
    public void commentsAreCountedPagedAndReplied() throws Exception {
        signIn();
        // Opens the screen through the app's route name and checks that the name leads to the
        // reply screen.
        Activity screen = open("replyevaluate");
        assertTrue(screen instanceof ReplyEvaluateActivity);
        PullToRefreshListView bad = field(screen, "plvBad"), unreplied = field(screen, "plvReply"), replied = field(screen, "plvCompleteReply");
        // The unreplied title says 6 while only 5 rows show, so the first page holds 5 and a
        // pull-up fetches the sixth.
        waitUntil(() -> text(screen, R.id.bad_comment).equals("未回复差评(2)") && rows(bad) == 2 && rows(unreplied) == 5 && rows(replied) == 1);
        assertEquals("未回复(6)", text(screen, R.id.non_comment));
        assertEquals("已回复(1)", text(screen, R.id.comment_complete));

        screen.findViewById(R.id.non_comment).performClick();
        // Calls the pull-up callback directly instead of making a drag gesture.
        pull(unreplied).onPullUpToRefresh(unreplied);
        waitUntil(() -> rows(unreplied) == 6);

        row(bad, 1).findViewById(R.id.reply_button).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText content = (EditText) popup.getContentView().findViewById(R.id.reply_comment_content);
        // Blank content is refused and the popup stays open.
        content.setText("  ");
        popup.getContentView().findViewById(R.id.sure_reply_comment).performClick();
        assertTrue(popup.isShowing());

        content.setText("抱歉，下次改进");
        popup.getContentView().findViewById(R.id.sure_reply_comment).performClick();
        // One reply moves the comment from the bad list to the replied list, so both lists and
        // both titles change by one.
        waitUntil(() -> !popup.isShowing() && rows(replied) == 2 && text(screen, R.id.comment_complete).equals("已回复(2)")
                && rows(bad) == 1 && text(screen, R.id.bad_comment).equals("未回复差评(1)"));
        // Bad row 1 belongs to goods comment 3, whose stored reply must now hold the text.
        assertEquals("抱歉，下次改进", goodsComment(3).getString("replyContent"));
        assertEquals("未回复差评(1)", text(screen, R.id.bad_comment));
        assertEquals(1, rows(bad));
        // The new reply is shown first on the replied list, with a label in front of it.
        assertEquals("回复内容：抱歉，下次改进", ((TextView) row(replied, 0).findViewById(R.id.reply_content)).getText().toString());
    }

    @Test
    public void pullingReloadsOrPagesTheTabShown() throws Exception {
        signIn();
        ReplyEvaluateActivity screen = start(ReplyEvaluateActivity.class);
        PullToRefreshListView unreplied = field(screen, "plvReply"), replied = field(screen, "plvCompleteReply");
        waitUntil(() -> rows(unreplied) == 5 && rows(replied) == 1);

        screen.findViewById(R.id.comment_complete).performClick();
        // With only one replied comment there is no next page, so the pull-up ends in the
        // end-of-list toast and no rows are added.
        pull(replied).onPullUpToRefresh(replied);
        waitUntil(() -> "到底了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(replied));

        screen.findViewById(R.id.non_comment).performClick();
        pull(unreplied).onPullUpToRefresh(unreplied);
        waitUntil(() -> rows(unreplied) == 6);
        // Pulling down reloads only the first page, which drops the paged sixth row: 6 goes back
        // to 5.
        pull(unreplied).onPullDownToRefresh(unreplied);
        waitUntil(() -> rows(unreplied) == 5);
    }

    @Test
    public void invitedUsersAreTotalledPagedAndOpenTheirIncome() throws Exception {
        signIn();
        FindInviteActivity screen = start(FindInviteActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.invite_list);
        // Adapter position 0 is the header holding the totals; the 10 wrapped entries are the
        // first page out of the 12 invited users.
        View header = list.getAdapter().getView(0, null, list);
        waitUntil(() -> text(header, R.id.total_invite_count).equals("12") && wrapped(list).getCount() == 10);
        assertEquals("5.30", text(header, R.id.total_invite_benefit));

        // Scrolls to the last row and calls the private scroll listener with an idle state; that
        // is the event that makes the list load its next page, bringing the count to 12.
        list.setSelection(10);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ReflectionHelpers.<AbsListView.OnScrollListener>getField(list, "mOnScrollListener")
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> wrapped(list).getCount() == 12);

        // Position 1 is the first invited user, since position 0 is the header.
        list.performItemClick(null, 1, 1);
        Activity income = startNext();
        assertTrue(income instanceof InviteBenefitActivity);
        ListView entries = (ListView) income.findViewById(R.id.invite_list);
        View user = entries.getAdapter().getView(0, null, entries);
        waitUntil(() -> wrapped(entries).getCount() == 2);
        assertEquals("李雷", text(user, R.id.invite_user_name));
        assertEquals("139****5678", text(user, R.id.invite_user_phone));
        assertEquals("¥4.30", text(user, R.id.invite_user_benefit));
        // Here the adapter's position 0 is the user header, while the wrapped adapter's position 0
        // is the first income entry.
        assertEquals("2.80", text(wrapped(entries).getView(0, null, entries), R.id.invite_benefit_money));
    }

    @Test
    public void incomeScreenWithoutAUserCloses() {
        signIn();
        // Started with no user given, the income screen finishes at once.
        assertTrue(start(InviteBenefitActivity.class).isFinishing());
    }

    private static int rows(PullToRefreshListView list) {
        return wrapped(list.getRefreshableView()).getCount();
    }

    /**
     * Looks through each goods comment of each order comment for the id, holding the store's lock;
     * returns null when no goods comment has it.
     */
    private JSONObject goodsComment(int id) {
        synchronized (server.getStore()) {
            for (Object comment : server.getStore().list("orderComments")) {
                for (Object goods : ((JSONObject) comment).getJSONArray("goodsCommentsList")) {
                    if (((JSONObject) goods).getIntValue("id") == id) {
                        return (JSONObject) goods;
                    }
                }
            }
        }
        return null;
    }
}
