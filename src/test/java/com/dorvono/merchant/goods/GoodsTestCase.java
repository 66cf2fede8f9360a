package com.dorvono.merchant.goods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvono.merchant.AppTestCase;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.GoodsManageActivity;
import com.dorvono.merchant.chooseimage.ChoosePhotoModel;

import org.junit.Before;

import java.time.Duration;

/**
 * Helpers of the goods screens' tests: the goods screen on a tab, its lists' rows, the
 * confirmation dialog.
 */
abstract class GoodsTestCase extends AppTestCase {

    /** The picked pictures are process state, which the host keeps from test to test. */
    @Before
    public void clearPickedPictures() {
        ChoosePhotoModel.getInstance().clear();
    }

    /** Signs in and opens the goods screen on the tab whose title has this id. */
    GoodsManageActivity openTab(int title) throws Exception {
        signIn();
        GoodsManageActivity manage = start(GoodsManageActivity.class);
        manage.findViewById(title).performClick();
        return manage;
    }

    /** The list once it shows count rows. */
    RecyclerView list(Activity screen, int id, int count) throws Exception {
        waitUntil(() -> screen.findViewById(id) != null);
        RecyclerView list = (RecyclerView) screen.findViewById(id);
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    View row(RecyclerView list, int position) throws Exception {
        waitUntil(() -> {
            // lets the list lay out its rows anew after a change
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder != null && holder.getAdapterPosition() == position;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
