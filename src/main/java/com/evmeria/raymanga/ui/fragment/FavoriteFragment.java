/*
 * Shows two switchable lists in one RecyclerView by swapping which adapter is attached: the
 * signed-in user's favorite books and the locally stored reading history. lazyLoad builds the
 * adapters and listeners once, then opens the favorites tab. Each tab handler restyles both tab
 * labels, toggles pull-to-refresh and the login panel, loads its data and attaches its adapter.
 * Favorites come first from UserInfoHelper's cached list. They are reloaded from the server on
 * pull, on EventBus events and after every pin, unpin or remove request. History rows come from
 * DBHelper and are deleted there when a row's child view is tapped.
 */
package com.evmeria.raymanga.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.analycits.ActionEvents;
import com.evmeria.raymanga.analycits.BookEvents;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.BookDto;
import com.evmeria.raymanga.api.model.BookInfo;
import com.evmeria.raymanga.api.model.UserFavorite;
import com.evmeria.raymanga.api.model.UserFavoriteDto;
import com.evmeria.raymanga.api.requests.RemoveBookOnTopRequest;
import com.evmeria.raymanga.api.requests.RemoveFavoriteRequest;
import com.evmeria.raymanga.api.requests.SetBookOnTopRequest;
import com.evmeria.raymanga.api.response.GetFavoriteResponse;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.db.model.BookReadHistory;
import com.evmeria.raymanga.events.FavoriteEvent;
import com.evmeria.raymanga.events.LoginEvent;
import com.evmeria.raymanga.events.ReadHistoryEvent;
import com.evmeria.raymanga.ui.activity.ChapterActivity;
import com.evmeria.raymanga.ui.activity.LoginActivity;
import com.evmeria.raymanga.ui.adapter.FavoriteBookAdapter;
import com.evmeria.raymanga.ui.adapter.ReadHistoryAdapter;
import com.evmeria.raymanga.ui.widget.FavoriteOptionsDialog;
import com.evmeria.raymanga.ui.widget.ShareDialog;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with EventBus from onCreate to onDestroy, so subscribers can run before lazyLoad has
 * built the adapters. For that reason the data methods check the adapters and mDBHelper for null
 * first.
 */
public class FavoriteFragment extends BaseFragment {
    /**
     * Tab ids accepted by setCurrentTab. TAB_DOWNLOAD (2) reaches its default branch and changes
     * nothing.
     */
    public static final int TAB_FAVORITE = 0;
    public static final int TAB_HISTORY = 1;
    public static final int TAB_DOWNLOAD = 2;

    @BindView(R.id.tv_favorite_fragment_favorite) TextView mTvFavorite;
    @BindView(R.id.tv_favorite_fragment_history) TextView mTvHistory;
    @BindView(R.id.rv_book_list) RecyclerView mRvBookList;
    @BindView(R.id.srl_favorite_fragment_refresh) SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.ll_favorite_fragment_login) LinearLayout mLlLogin;

    private FavoriteBookAdapter mFavoriteBookAdapter;
    private ReadHistoryAdapter mReadHistoryAdapter;
    private DBHelper mDBHelper;
    private CallbackManager mFBCallbackManager;
    private FavoriteOptionsDialog mOptionsDialog;
    /**
     * Start of the current visit in epoch milliseconds. stopLoad subtracts it from the current
     * time.
     */
    private long mStayTime;
    /**
     * Makes lazyLoad's setup run only once per fragment instance.
     */
    private boolean mIsLoadedData = false;
    /**
     * Last tab chosen. It is -1 after initData until a tab handler sets it.
     */
    private int mCurrentTab;

    /**
     * Attaches an empty arguments Bundle; nothing in this class reads from it.
     */
    public static FavoriteFragment newInstance() {
        Bundle args = new Bundle();
        FavoriteFragment fragment = new FavoriteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. Because of this, login, favorite and history
        // events can arrive before lazyLoad has run.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_favorite;
    }

    /**
     * Sets up once; later calls only restart mStayTime. initData must come before initView
     * because setCurrentTab needs the adapters and listeners built there.
     */
    @Override
    protected void lazyLoad() {
        if(mIsLoadedData){
            mStayTime = System.currentTimeMillis();
            return;
        }
        initData();
        initView();
        mIsLoadedData = true;
        // Set on every load. stopLoad therefore reports time measured from the latest return to
        // the page.
        mStayTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the favorite rows on each resume. The adapter is still null until lazyLoad has
        // run, hence the check.
        if(mFavoriteBookAdapter!=null){
            mFavoriteBookAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void stopLoad() {
        super.stopLoad();
        // The duration is the milliseconds since mStayTime, cast to int. The -1 is passed on
        // unchanged.
        ActionEvents.pageStay(ActionEvents.StayFragment.FAVORITE,-1,(int)(System.currentTimeMillis()-mStayTime));
    }

    /**
     * Builds both adapters and wires every list, refresh and click listener. It leaves mCurrentTab
     * at -1, so no tab counts as chosen until initView selects one.
     */
    private void initData() {
        mFavoriteBookAdapter = new FavoriteBookAdapter(R.layout.item_favorite_book);
        mReadHistoryAdapter = new ReadHistoryAdapter(R.layout.item_read_history);
        // Without a context, the RecyclerView gets no layout manager or divider and mDBHelper
        // stays null. getReadHistory then returns without loading.
        if(getContext()!=null) {
            mRvBookList.setLayoutManager(new LinearLayoutManager(getContext()));
            mRvBookList.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
            mDBHelper = new DBHelper(getContext());
        }
        mFBCallbackManager = CallbackManager.Factory.create();
        FavoriteFragment currentFragment = this;
        // Pull-to-refresh reloads favorites from the server. It is enabled only while the
        // favorites tab is shown.
        mSwipeRefresh.setOnRefreshListener(() -> currentFragment.refreshUserFavorite());

        // The book opens only when the row, its book, the book info and the favorite info are all
        // present; otherwise the tap does nothing.
        mFavoriteBookAdapter.setOnItemClickListener((adapter, view, position) -> {
            UserFavoriteDto favoriteDto = mFavoriteBookAdapter.getData().get(position);
            if (favoriteDto != null && getActivity() != null) {
                BookDto bookDto = favoriteDto.getBook();
                UserFavorite userFavorite = favoriteDto.getInfo();
                if (bookDto != null && bookDto.getBookInfo()!=null && userFavorite!=null) {
                    ChapterActivity.start(getActivity(),bookDto.getBookInfo().getBookId(),bookDto,null);
                    BookEvents.clickCover(BookEvents.BookShowPosition.FAVORITE,userFavorite.getBookId(),0);
                }
            }
        });
        // A tap on a favorite row's child view opens the pin, share and remove dialog for that
        // row.
        mFavoriteBookAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            UserFavoriteDto bookDto = mFavoriteBookAdapter.getData().get(position);
            if (bookDto != null) {
                showOptionDialog(bookDto);
            }
        });

        mReadHistoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            BookReadHistory readHistory = mReadHistoryAdapter.getData().get(position);
            if (readHistory != null && readHistory.getBookDto()!=null && getActivity()!=null) {
                ChapterActivity.start(getActivity(),readHistory.getBookId(),readHistory.getBookDto(),null);
                BookEvents.clickCover(BookEvents.BookShowPosition.HISTORY,readHistory.getBookId(),0);
            }
        });
        // Removes the record from the database and the row at the same adapter position. The list
        // then matches the stored history without a reload.
        mReadHistoryAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            BookReadHistory readHistory = mReadHistoryAdapter.getData().get(position);
            if (readHistory != null) {
                mDBHelper.deleteBookReadHistory(readHistory.getBookId());
                mReadHistoryAdapter.remove(position);
            }
        });
        mCurrentTab = -1;
    }

    private void initView() {
        // Favorites is the tab shown first.
        setCurrentTab(TAB_FAVORITE);
    }

    /**
     * Switches tabs by id through the same handler a tap on the tab label runs.
     */
    public void setCurrentTab(int tab){
        switch (tab){
            case TAB_FAVORITE:
                onFavoriteClicked();
                break;
            case TAB_HISTORY:
                onHistoryClicked();
                break;
            default:
                break;
        }
    }

    /**
     * Favorites tab: highlights its label, dims the history label and enables pull-to-refresh. It
     * then either shows the login panel or loads the cached favorites and attaches their adapter.
     */
    @OnClick(R.id.tv_favorite_fragment_favorite)
    public void onFavoriteClicked() {
        mCurrentTab = TAB_FAVORITE;
        if(mTvFavorite!=null){
            mTvFavorite.getPaint().setFakeBoldText(true);
            mTvFavorite.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }

        if(mTvHistory!=null){
            mTvHistory.getPaint().setFakeBoldText(false);
            mTvHistory.setTextColor(Color.parseColor("#BCBCBC"));
        }

        if(mSwipeRefresh!=null) {
            mSwipeRefresh.setEnabled(true);
        }
        // When logged out and the panel exists, the return skips loading and leaves the
        // RecyclerView's adapter as it was.
        if(!UserInfoHelper.getInstance().isLogin()) {
            if(mLlLogin!=null) {
                mLlLogin.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Hides the panel only when it is showing, for a logged-in user or when the panel lookup
        // was null.
        if(mLlLogin!=null && mLlLogin.getVisibility()==View.VISIBLE){
            mLlLogin.setVisibility(View.GONE);
        }
        // Data is loaded into the adapter before it is attached, so the list first draws with the
        // current cached favorites.
        getUserFavorite();
        if(mRvBookList!=null) {
            mRvBookList.setAdapter(mFavoriteBookAdapter);
        }
    }

    /**
     * History tab. Pull-to-refresh is turned off because history comes from the local database and
     * is reloaded through ReadHistoryEvent. The login panel is hidden whether or not the user is
     * logged in.
     */
    @OnClick(R.id.tv_favorite_fragment_history)
    public void onHistoryClicked() {
        mCurrentTab = TAB_HISTORY;
        if(mTvFavorite!=null) {
            mTvFavorite.getPaint().setFakeBoldText(false);
            mTvFavorite.setTextColor(Color.parseColor("#BCBCBC"));
        }

        if(mTvHistory!=null) {
            mTvHistory.getPaint().setFakeBoldText(true);
            mTvHistory.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }

        if(mSwipeRefresh!=null) {
            mSwipeRefresh.setEnabled(false);
        }
        if(mLlLogin!=null && mLlLogin.getVisibility()==View.VISIBLE){
            mLlLogin.setVisibility(View.GONE);
        }
        getReadHistory();
        if(mRvBookList!=null) {
            mRvBookList.setAdapter(mReadHistoryAdapter);
        }
    }

    /**
     * Shows UserInfoHelper's cached favorites without a network call. The returned list is sorted
     * in place by UserFavoriteDto's natural ordering.
     */
    private void getUserFavorite(){
        if(mFavoriteBookAdapter==null){
            return;
        }
        List<UserFavoriteDto> userFavoriteDtoList = UserInfoHelper.getInstance().getFavoriteList();
        // A null or empty cached list leaves the adapter showing its previous rows.
        if(userFavoriteDtoList!=null && !userFavoriteDtoList.isEmpty()){
            Collections.sort(userFavoriteDtoList);
            mFavoriteBookAdapter.setNewData(userFavoriteDtoList);
        }
        // Also stops a running refresh spinner, since a pull on this tab ends up here through
        // onFavoriteClicked paths too.
        if(mSwipeRefresh!=null) {
            if (mSwipeRefresh.isRefreshing()) {
                mSwipeRefresh.setRefreshing(false);
            }
        }
    }

    private void getReadHistory(){
        if(mDBHelper==null || mReadHistoryAdapter==null){
            return;
        }
        // History is filtered by the language id stored in SPrefsUtils, and replaceData swaps in
        // the whole result.
        List<BookReadHistory> readHistoryList = mDBHelper.queryBookReadHistory(SPrefsUtils.getLanguageId());
        mReadHistoryAdapter.replaceData(readHistoryList);
    }


    /**
     * Returns without a dialog when the activity, the book or its info is missing.
     */
    private void showOptionDialog(UserFavoriteDto userFavoriteDto){
        if(getActivity()==null){
            return;
        }
        BookDto bookDto = userFavoriteDto.getBook();
        if(bookDto==null){
            return;
        }
        BookInfo bookInfo = bookDto.getBookInfo();
        if(bookInfo==null){
            return;
        }
        mOptionsDialog = new FavoriteOptionsDialog(getActivity());
        UserFavorite userFavorite = userFavoriteDto.getInfo();
        if(userFavorite!=null) {
            // An alwaysTop of 1 counts as pinned and gets the cancel label; any other value gets
            // the set label. With no favorite info the dialog keeps its default label.
            if (userFavorite.getAlwaysTop() == 1) {
                mOptionsDialog.setOptionsStickText(getString(R.string.fav_menu_cancel_always_on_top));
            } else {
                mOptionsDialog.setOptionsStickText(getString(R.string.fav_menu_set_always_on_top));
            }
        }
        mOptionsDialog.setBookName(bookInfo.getBookName());
        mOptionsDialog.setOnOptionsSelectListener(new FavoriteOptionsDialog.OnOptionsSelectListener() {
            @Override
            public void onStick() {
                // Uses the same test as the label, so the action matches the text shown: 1 sends
                // the unpin request, anything else the pin request. With no favorite info the tap
                // only closes the dialog.
                if(userFavorite!=null) {
                    if (userFavorite.getAlwaysTop() == 1) {
                        cancelFavoriteStick(bookInfo.getBookId());
                        BookEvents.cancelOnTop(bookInfo.getBookId());
                    } else {
                        setFavoriteStick(bookInfo.getBookId());
                        BookEvents.setOnTop(bookInfo.getBookId());
                    }
                }
                mOptionsDialog.dismiss();
            }

            @Override
            public void onShare() {
                showShareDialog(bookInfo.getBookId(),0);
                mOptionsDialog.dismiss();
            }

            @Override
            public void onRemove() {
                removeFavorite(bookInfo.getBookId());
                BookEvents.removeFavorite(bookInfo.getBookId(),0);
                mOptionsDialog.dismiss();
            }
        });
        mOptionsDialog.show();
    }

    /**
     * Asks the server to pin the book and does nothing when logged out. Success and error both
     * reload favorites from the server, so the list shows the server's state whichever way the
     * request went. An error also shows its message.
     */
    private void setFavoriteStick(int bookId){
        if(!UserInfoHelper.getInstance().isLogin()){
            return;
        }
        SetBookOnTopRequest request = new SetBookOnTopRequest(bookId);
        ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(new OnLoadListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                refreshUserFavorite();
            }

            @Override
            public void onError(String message) {
                refreshUserFavorite();
                ToastUtils.showShortToast(context,message);
            }
        },this));
    }

    /**
     * Same flow as setFavoriteStick, but with the unpin request.
     */
    private void cancelFavoriteStick(int bookId){
        if(!UserInfoHelper.getInstance().isLogin()){
            return;
        }
        RemoveBookOnTopRequest request = new RemoveBookOnTopRequest(bookId);
        ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(new OnLoadListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                refreshUserFavorite();
            }

            @Override
            public void onError(String message) {
                refreshUserFavorite();
                ToastUtils.showShortToast(context,message);
            }
        },this));
    }

    /**
     * Gives the dialog this fragment's Facebook callback manager, so onActivityResult can forward
     * share results to it.
     */
    private void showShareDialog(int bookId,int chapterId){
        if(getActivity()!=null){
            ShareDialog shareDialog = new ShareDialog(getActivity(),bookId,chapterId);
            shareDialog.setFacebookCallbackManager(mFBCallbackManager);
            shareDialog.show();
        }
    }

    /**
     * Same flow with the remove request. The row disappears only once the reload comes back
     * without it.
     */
    private void removeFavorite(int bookId){
        if(!UserInfoHelper.getInstance().isLogin()){
            return;
        }
        RemoveFavoriteRequest request = new RemoveFavoriteRequest(bookId);
        ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(new OnLoadListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                refreshUserFavorite();
            }

            @Override
            public void onError(String message) {
                refreshUserFavorite();
                ToastUtils.showShortToast(context,message);
            }
        },this));
    }

    @OnClick(R.id.btn_favorite_fragment_login)
    public void onLoginClicked() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    /**
     * Switches to favorites first, which shows or hides the login panel for the new login state. A
     * login then reloads from the server, and a logout empties the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent){
        setCurrentTab(TAB_FAVORITE);
        if(loginEvent.isLogin()){
            refreshUserFavorite();
        }else{
            if(mFavoriteBookAdapter!=null) {
                mFavoriteBookAdapter.setNewData(new ArrayList<>());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteEvent(FavoriteEvent event){
        refreshUserFavorite();
    }

    /**
     * Reloads history even while the favorites tab is showing, because it only updates the history
     * adapter's data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadHistoryEvent(ReadHistoryEvent event){
        getReadHistory();
    }

    /**
     * get user favorite book from server
     */
    private void refreshUserFavorite(){
        // The listener goes to UserInfoHelper wrapped together with this fragment.
        UserInfoHelper.getInstance().refreshFavoriteList(new OnLoadLifefulListener<>(new OnLoadListener<GetFavoriteResponse>() {
            @Override
            public void onSuccess(GetFavoriteResponse response) {
                // A null server list leaves the rows unchanged, but the spinner below still stops.
                if(mFavoriteBookAdapter!=null) {
                    List<UserFavoriteDto> userFavoriteDtoList = response.getUserFavoriteList();
                    if (userFavoriteDtoList != null) {
                        Collections.sort(userFavoriteDtoList);
                        mFavoriteBookAdapter.setNewData(userFavoriteDtoList);
                    }
                }
                if(mSwipeRefresh!=null) {
                    if (mSwipeRefresh.isRefreshing()) {
                        mSwipeRefresh.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onError(String message) {
                // On error the rows stay as they were; only the spinner stops and the message is
                // shown.
                if(mSwipeRefresh!=null){
                    if(mSwipeRefresh.isRefreshing()){
                        mSwipeRefresh.setRefreshing(false);
                    }
                }
                ToastUtils.showShortToast(context,message);
            }
        },this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Facebook callback manager handed to ShareDialog.
        mFBCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus from calling into the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
