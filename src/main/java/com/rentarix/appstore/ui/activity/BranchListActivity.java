/*
 * Shows the user's subscriptions in a paged list where each row can be swiped open to cancel that
 * subscription. initData creates a SubscribePresenter over SubscribeApi with this activity as its
 * view. It then requests the first page with the time saved through SpUtils and stores a fresh
 * time derived from the server; the presenter answers through the SubscribeView callbacks below.
 * Later pages reuse the first page's time and a growing pageNo, and a page shorter than 10 items
 * turns load-more off. A confirmed cancel remembers the row position so the success callback can
 * remove that row.
 */
package com.rentarix.appstore.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;

import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.SubscribeAdapter;
import com.rentarix.appstore.domain.Subscibe;
import com.rentarix.appstore.ui.base.BaseActivity;
import com.rentarix.appstore.ui.contract.SubscribeContract;
import com.rentarix.appstore.ui.presenter.SubscribePresenter;
import com.rentarix.appstore.ui.remote.SubscribeApi;
import com.rentarix.appstore.ui.view.ListDividerDecoration;
import com.rentarix.appstore.ui.view.LoadingDialog;
import com.rentarix.appstore.ui.view.NetworkProblemDialog;
import com.rentarix.appstore.ui.view.StatusBarHelper;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.DialogFactory;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;
import com.yanzhenjie.recyclerview.swipe.LoadMoreSwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.b_2;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 描述： 我的订阅页面
 */

public class BranchListActivity extends BaseActivity implements OnLoadMoreListener, SubscribeContract.SubscribeView {
    @BindView( R.id.titlebar_back_img )
    ImageView mTitlebarBackImg ;
    @BindView( R.id.titlebar_back_fl )
    FrameLayout mTitlebarBackFl ;
    @BindView( R.id.titlebar_title_text )
    TextView mTitlebarTitleText ;
    @BindView( R.id.recycleView )
    LoadMoreSwipeMenuRecyclerView mBranchRecycleView ;
    @BindView( R.id.loading_rl )
    LinearLayout mLoadingRl ;
    @BindView( R.id.empty_ll )
    LinearLayout mEmptyLl ;

    /**
     * Created in initData, then detached and cleared in onDestroy.
     */
    private SubscribeContract.SubscribeNavigator presenter ;
    private SubscribeAdapter branchAdapter ;
    /**
     * Row chosen in the cancel dialog; onCancelSuccess removes this index from the adapter.
     */
    private int selectedPosition ;
    private LoadingDialog cancelDialog ;
    /**
     * Starts at 1 for the first page; loadMore pre-increments it and onLoadMoreError steps it
     * back.
     */
    private int pageNo = 1 ;
    /**
     * The saved time sent with page 1, reused for every later page.
     */
    private String firstPageTime ;

    /**
     * MenuCreator，用于为 RecyclerView 的每一个条目创建侧滑菜单；
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator( ) {
        @Override public void onCreateMenu ( SwipeMenu leftMenu , SwipeMenu rightMenu , int viewType ) {
            // Both sizes come from dimension resources, so they follow the screen density.
            int itemHeight = getResources( ).getDimensionPixelSize( R.dimen.dp_87 ) ;
            int itemWidth = getResources( ).getDimensionPixelSize( R.dimen.dp_70 ) ;

            // 右侧菜单
            rightMenu.addMenuItem(
                    new SwipeMenuItem( BranchListActivity.this )
                            .setBackgroundColor( getResources().getColor(R.color.color_f36c60) )
                            .setText( R.string.aty_branch_list_cancel_item )
                            .setTextColor(Color.WHITE)
                            .setTextSize(12)
                            .setHeight( itemWidth )
                            .setWidth( itemHeight )
            ) ;
        }
    } ;

    /**
     * MenuItem 的点击监听事件
     */
    private b_2 swipeMenuItemClickListener = new b_2( ) {
        Dialog dialog ;
        @Override public void a ( final com.yanzhenjie.recyclerview.swipe.a_2 menuBridge , final int position , int adapterPosition , int i3 ) {
            // Nothing is cancelled until the user confirms in the two-button dialog; position is
            // final so the click handler can still use it later.
            dialog = DialogFactory.createDoubleButtonDialog( BranchListActivity.this, getString( R.string.aty_branch_list_cancel_item_warn) , new View.OnClickListener( ) {
                @Override public void onClick ( View v ) {
                    // Stored before the request so the success callback knows which row to drop.
                    selectedPosition = position ;
                    // Passes the row's category id, read from the adapter at that position, to the
                    // presenter's cancelSubscribe.
                    presenter.cancelSubscribe( getContext() , branchAdapter.getSubscribe( position ).getCategory_id() ) ;
                    showCancelDialog( ) ;
                    menuBridge.a( ) ;
                }
            } , true ) ;

            dialog.show( ) ;
        }
    } ;

	@Override public void setRootView () {
		setContentView( R.layout.activity_branch_list ) ;
        StatusBarHelper.setTranslucent( this );
	}

	@Override public void initData () {
		super.initData( ) ;
        presenter = new SubscribePresenter( new SubscribeApi( ) , this ) ;
        // When nothing has been saved yet, getLastTime falls back to its fixed default string.
        firstPageTime = getLastTime() ;
        presenter.loadSubscribeList( getContext() , firstPageTime ) ;
        // The new time is saved as soon as the request is issued, before any response arrives, so
        // the next visit starts from it whatever the outcome.
        saveLastTime( ) ;
    }

	@Override public void initWidget () {
		super.initWidget( ) ;

        mTitlebarBackFl.setOnClickListener( this );
        mTitlebarBackImg.setOnClickListener( this );
        mTitlebarTitleText.setText( R.string.aty_branch_list_title );

        // Load-more is on from the start and is switched off only when a page comes back with
        // fewer than 10 items.
        mBranchRecycleView.setHasLoadMore( true ) ;
        mBranchRecycleView.setOnLoadMoreListener( this ) ;
	}

	@Override protected void onResume () {
		super.onResume( ) ;
        // Runs on every resume, so returning to this screen while logged out opens the login
        // screen again.
        if ( ! UserManager.isLogin() ) {
            ActivityUtils.startActivity( this , LoginActivity.class , 0 ) ;
        }
	}

	@Override public void widgetClick ( View v ) {
		super.widgetClick( v ) ;
		switch ( v.getId() ) {
		case R.id.titlebar_back_fl :
        case R.id.titlebar_back_img :
			onBackPressed( ) ;
			break ;
		}
	}

    /**
     * Handles the first page: hides the loading view, then either shows the empty view for a null
     * or empty list, or sets up the list and builds the adapter from the returned items.
     */
    @Override public void showBranchList (List< Subscibe > subscibes ) {
		mLoadingRl.setVisibility( View.GONE );
        mBranchRecycleView.f( ) ;

		if ( subscibes != null && subscibes.size( ) > 0 ) {
			setEmptyState( false );

            // Fewer than 10 items means there is no further page: 7 items disable load-more, while
            // exactly 10 keep it on.
            if ( subscibes.size( ) < 10 ) {
                mBranchRecycleView.setNoLoadMoreHideView( true ) ;
                mBranchRecycleView.setHasLoadMore( false ) ;
            }

            mBranchRecycleView.setSwipeMenuCreator( swipeMenuCreator );
            mBranchRecycleView.setSwipeMenuItemClickListener( swipeMenuItemClickListener );
            mBranchRecycleView.setItemAnimator( new DefaultItemAnimator( ) ) ;

            ListDividerDecoration listDividerDecoration = new ListDividerDecoration();
            listDividerDecoration.setDividerColor( getResources().getColor(R.color.color_eeeeee) );
            mBranchRecycleView.addItemDecoration( listDividerDecoration );
            mBranchRecycleView.setLayoutManager( new LinearLayoutManager(this )) ;

            branchAdapter = new SubscribeAdapter( this, subscibes );
            mBranchRecycleView.setAdapter( branchAdapter );
		} else {
			setEmptyState( true );
		}
	}

    private void setEmptyState ( boolean isEmpty ) {
        if ( isEmpty ) {
            mBranchRecycleView.setVisibility( View.GONE );
            mEmptyLl.setVisibility( View.VISIBLE );
        } else {
            mEmptyLl.setVisibility( View.GONE );
            mBranchRecycleView.setVisibility( View.VISIBLE );
        }
    }

    /**
     * The dialog is built once and reused for later cancels.
     */
    void showCancelDialog () {
        if ( cancelDialog == null ) {
            cancelDialog = new LoadingDialog.LoadingDialogBuilder( this )
                    .setCancelable( false )
                    .setCanceledOnTouchOutside( true )
                    .setMessage( getString( R.string.aty_branch_list_cancel_item_hint ) )
                    .build( ) ;
        }
        cancelDialog.show( ) ;
    }

    void dismissCancelDialog () {
        if ( cancelDialog != null ) {
            cancelDialog.dismiss( ) ;
        }
    }

    /**
     * A failed first load hides the loading view and hands over to showNetworkErrorDialog.
     */
    @Override public void onLoadError ( int code , String msg ) {
        mBranchRecycleView.f( ) ;
        mLoadingRl.setVisibility( View.GONE );
        showNetworkErrorDialog( );
    }

    @Override public void onLoadMoreSuccess ( List< Subscibe > subscibes ) {
        mBranchRecycleView.f( ) ;
        // A null page changes nothing; an empty list still disables load-more, since 0 is fewer
        // than 10.
        if ( subscibes != null ) {
            if (subscibes.size() < 10) {
                mBranchRecycleView.setNoLoadMoreHideView(true);
                mBranchRecycleView.setHasLoadMore(false);
            }

            if ( subscibes.size() > 0 ) {
                branchAdapter.addItems( subscibes );
            }
        }
    }

    @Override public void onLoadMoreError ( int code , String msg ) {
        mBranchRecycleView.f( ) ;
        mBranchRecycleView.c( ) ;
        // Undoes loadMore's increment so a retry asks for the same page: with pageNo 1, loadMore
        // requests page 2, the error sets it back to 1, and the next loadMore asks for 2 again.
        pageNo-- ;
        ToastUtils.show( getString(R.string.aty_branch_list_network_problem_1) );
    }

    @Override public void onCancelSuccess () {
        dismissCancelDialog( );
        // Removes the row saved in selectedPosition; when the list becomes empty, the empty view
        // replaces it.
        branchAdapter.removeItem( selectedPosition );
        mBranchRecycleView.setSwipeMenuItemClickListener( swipeMenuItemClickListener );
        if ( branchAdapter.getItemCount( ) == 0 ) {
            setEmptyState( true );
        }
    }

    @Override public void onCancelError ( int code , String msg ) {
        dismissCancelDialog( );
        ToastUtils.show(getString(R.string.aty_branch_list_network_problem_2));
    }

    private void showNetworkErrorDialog () {
        new NetworkProblemDialog.NetworkProblemDialogBuilder(this)
                .create(new View.OnClickListener( ) {
                    @Override public void onClick ( View v ) {
                        // The click listener given to the builder finishes this activity.
                        BranchListActivity.this.finish( ) ;
                    }
                }) ;
    }

    @Override protected void onDestroy () {
        super.onDestroy( ) ;
        if ( presenter != null ) {
            presenter.detach( );
            presenter = null ;
        }

        // A still-showing cancel dialog is dismissed before the reference is dropped.
        if ( cancelDialog != null ) {
            if ( cancelDialog.isShowing( ) ) {
                cancelDialog.dismiss( );
            }
            cancelDialog = null ;
        }
    }

    @Override public void loadMore () {
        // The pre-increment means the first load-more asks for page 2; the first page's time is
        // sent again rather than the newly saved one.
        presenter.loadMoreSubscribeList( getContext() , firstPageTime , ++ pageNo ) ;
        saveLastTime( ) ;
    }

    /**
     * 获取上一次的请求时间
     */
    private String getLastTime() {
        // Reads lastTime from the getBranch preferences, with a fixed default when none is stored.
        return SpUtils.getString2( getContext() , "getBranch" , "lastTime" , "2016-01-01 00:00:00" );
    }

    /**
     * 保存上一次请求的时间
     */
    private void saveLastTime () {
        // The synced server time is multiplied by 1000 and formatted as epoch milliseconds, so
        // syncServerTime is treated as seconds; the text uses the same pattern as the default.
        long serverTime = ApiUtils.syncServerTime() * 1000L;
        String lastTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" ) .format(serverTime);
        SpUtils.putString( getContext() , "getBranch" , "lastTime" , lastTime );
    }

}
