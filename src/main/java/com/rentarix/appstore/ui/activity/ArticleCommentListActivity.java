package com.rentarix.appstore.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.d;
import cn.finalteam.loadingviewfinal.e;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.ArticleAdapter;
import com.rentarix.appstore.domain.ArticleBean;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Anonymous board list. It loads articles 8 per page with pull-to-refresh and load-more. It also
 * shows a marker when the logged-in user's articles have unviewed replies.
 */
public class ArticleCommentListActivity extends TemplateActivity{

    private ArticleAdapter adapter;
    private List<ArticleBean> articles;

    @BindView(R.id.gv_game)
    RecyclerViewFinal mGvVideos;

    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout mPtrLayout;

    @BindView(R.id.list_empty)
    LinearLayout emptyLayout;
    @BindView(R.id.layout_nonetwork)
    RelativeLayout nonetworkView;

    @BindView(R.id.iv_add)
    ImageView addIv;
    @BindView(R.id.ll_addarticle)
    LinearLayout addaRticleLayout;

    /**
     * page is the next page to request. It advances only after a response parses. lastLoadCount is
     * the size of the last page, compared with 8 to decide whether more pages exist.
     */
    private int page=1;
    private int lastLoadCount=0;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_anonymous_detail);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        reportLayout.setVisibility(View.VISIBLE);
        addaRticleLayout.setVisibility(View.VISIBLE);
        titleText.setText("VR匿名板");
        articles=new ArrayList<ArticleBean>();
        // A grid with one span acts as a vertical single-column list.
        mGvVideos.setLayoutManager(new GridLayoutManager(this,1) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        adapter =new ArticleAdapter(this,articles);
        mGvVideos.setAdapter(adapter);
        mGvVideos.setHasLoadMore(true);

        setupListeners();
        nonetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkNetworkAndLoad(true);
            }
        });
        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UserManager.isLoggedIn()&&UserManager.getCurrentUser()!=null) {
                    Intent intent=new Intent(ArticleCommentListActivity.this,AddArticleActivity.class);
                    intent.putExtra("article_id",0);
                    startActivity(intent);
                }else{
                    ToastUtils.showToast(ArticleCommentListActivity.this,R.string.please_login);
                    Intent intent = new Intent(ArticleCommentListActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UserManager.isLoggedIn()&&UserManager.getCurrentUser()!=null) {
                    Intent intent=new Intent(ArticleCommentListActivity.this,MyArticleListActivity.class);
                    intent.putExtra("article_id",0);
                    startActivity(intent);
                }else{
                    ToastUtils.showToast(ArticleCommentListActivity.this,R.string.please_login);
                    Intent intent = new Intent(ArticleCommentListActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Clears the new-reply flag on entry, so onResume does not reload right after the first
        // load.
        SpUtils.putBoolean(AppContext.getAppContext(),"app_article","newreply",false);//设置不新回贴
    }


    void setupListeners() {

        // Refresh always asks for page 1, and the response replaces the whole list.
        mPtrLayout.setOnRefreshListener(new d() {


            @Override
            public void a(PtrFrameLayout ptrFrameLayout) {
                if (NetworkUtils2.isConnected()) {
                    loadArticles(1);
                } else {
                    ToastUtils.showToast(getString(R.string.common_no_network));
                    mPtrLayout.c();
                }

                mGvVideos.setNoLoadMoreHideView(true);
            }

        });
        mPtrLayout.setLastUpdateTimeRelateObject(this);

        mGvVideos.setOnLoadMoreListener(new e() {
            @Override
            public void a() {
                if (NetworkUtils2.isConnected()) {
                    // Load-more asks for the stored next page, for example page 3 after two pages
                    // have loaded.
                    loadArticles(page);
                } else {
                    ToastUtils.showToast(getString(R.string.common_no_network));

                    mGvVideos.f();
                }
            }
        });

        // The first load uses page, which is still 1 here.
        checkNetworkAndLoad(false);
        checkUnreadArticles();
    }
    @Override
    public void onResume(){
        // The unread marker is rechecked on every resume. When the new-reply flag is set, the list
        // is cleared back to page 1 and reloaded.
        checkUnreadArticles();//刷新是否有新信息
        if(SpUtils.getBoolean2(AppContext.getAppContext(),"app_article","newreply",false) == true){
            SpUtils.putBoolean(AppContext.getAppContext(),"app_article","newreply",false);//设置不新回贴
            page=1;
            checkNetworkAndLoad(false);
        }
        super.onResume();
    }
    /**
     * isRetry only decides whether to toast. The no-network view appears only while page is 1, so
     * a list that has already loaded stays visible.
     */
    void checkNetworkAndLoad(boolean isRetry) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            emptyLayout.setVisibility(View.VISIBLE);

            nonetworkView.setVisibility(View.GONE);


            loadArticles(page);
        } else {
            emptyLayout.setVisibility(View.GONE);

            if (page == 1) {
                nonetworkView.setVisibility(View.VISIBLE);
            }

            if(isRetry) {
                ToastUtils.showToast(getString(R.string.common_no_network));
            }
        }
    }

    /**
     * The page parameter shadows the field, so the callbacks use the page that was requested.
     * Loading page 3 sets the field to 4.
     */
    void loadArticles(final int page) {
        RequestParams params = createRequestParams("getAllArticleList");
        params.addFormDataPart("per_page",8);
        params.addFormDataPart("page",page);

        HttpRequest.get("http://api.service.example/api//api/v1/article/getAllArticleList", params, new ApiResponseCallback<StringResponse>() {

            @Override
            public void onStart() {
                super.onStart();

                // The placeholder appears only when nothing has been loaded yet.
                if(articles.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(StringResponse result) {
                try {
                    JSONObject data = new JSONObject(result.getData());

                    List<ArticleBean> _articles = JsonUtils.fromJsonArray(data.getString("result_set"), ArticleBean[].class);
                    // Page 1 replaces the list. Later pages append to it.
                    if (page == 1) {
                        articles.clear();
                    }
                    // Read in onFinish. A request that fails or does not parse leaves it at 0.
                    lastLoadCount = _articles.size();
                    articles.addAll(_articles);
                    if (page == 1) {

                        adapter.notifyDataSetChanged();
                    }
                    ArticleCommentListActivity.this.page = page + 1;

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getString(R.string.connect_failuer_toast));
                }
            }
            @Override
            public void onErrorCode(int errorCode, String msg) {
                super.onErrorCode(errorCode, msg);
                ToastUtils.showToast(msg);
            }
            @Override
            public void onFinish() {
                super.onFinish();

                emptyLayout.setVisibility(View.GONE);
                mGvVideos.f();
                if (page == 1) {
                    mPtrLayout.c();
                } else {
                    mGvVideos.f();
                }

                if (!NetworkUtils.isNetworkAvailable(ArticleCommentListActivity.this)) {
                    mGvVideos.c();
                } else if (lastLoadCount < 8) {
                    mGvVideos.setHasLoadMore(false);
                } else {
                    mGvVideos.setHasLoadMore(true);
                }

                // Reset so the next request starts from 0.
                lastLoadCount=0;
            }
        });
    }
//检查是否tip
    private void checkUnreadArticles() {
        // Only logged-in users are checked. Otherwise the method returns early and the marker is
        // left as it is.
        RequestParams params = createRequestParams("getArticleList");

        params.addFormDataPart("per_page",8);
        params.addFormDataPart("page",1);
        //登陆信息
        if ((UserManager.isLoggedIn() && UserManager.getCurrentUser() != null)) {
            params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        } else {
            return;
        }
        String _srvtm=String.valueOf(ApiUtils.syncServerTime());
        // prev_time is stored from the server time on the first call. After that this method
        // reuses the stored value and never overwrites it.
        if(SpUtils.getString2(AppContext.getAppContext(),"app_article","prev_time","").equals("")){
            params.addFormDataPart("prev_time", _srvtm);//初次进入时间
            SpUtils.putString(AppContext.getAppContext(),"app_article","prev_time",_srvtm);//初次进入时间
        }else{
            params.addFormDataPart("prev_time", (SpUtils.getString2(AppContext.getAppContext(),"app_article","prev_time","")));//更新时间
        }

        HttpRequest.get("http://api.service.example/api//api/v1/article/getArticleList", params, new ApiResponseCallback<StringResponse>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onResponse(StringResponse result) {
                try {
                    JSONObject data = new JSONObject(result.getData());

                    boolean unread=false;
                    List<ArticleBean> articleBeanList = JsonUtils.fromJsonArray(data.getString("result_set"), ArticleBean[].class);
                        // Only the first item's unview_num is read. An empty result throws here
                        // and is caught, so the marker keeps its state.
                        if(articleBeanList.get(0).getUnview_num()>0){
                            unread=true;
                        }

                    if(unread){
                        reportMissionIcon.setVisibility(View.VISIBLE);
                    }else{
                        reportMissionIcon.setVisibility(View.GONE);
                    }
                } catch (Exception e0) {
                    e0.printStackTrace();
                }
            }
            @Override
            public void onErrorCode(int errorCode, String msg) {
                super.onErrorCode(errorCode, msg);
                ToastUtils.showToast(msg);
            }
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
