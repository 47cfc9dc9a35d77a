/*
 * Loads one category's video ranking page by page into a grid, with pull-to-refresh and load-more
 * listeners. The category id comes from the tag value in initViews. afterViewCreated builds the
 * list and adapter, wires the listeners and starts the first load. Every load goes through
 * requestPage. Its callback replaces or appends rows and moves pageNo forward only on a parsed
 * response. In onFinish it updates the refresh layout and the grid by page number and network
 * state. pageNo and lastLoadingCount are shared between those callbacks and the listeners that
 * decide which page to ask for.
 */
package com.rentarix.appstore.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.d;
import cn.finalteam.loadingviewfinal.e;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.VideoRankingAdapter;
import com.rentarix.appstore.domain.ColumnVideoBean;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.activity.RankingVideoActivity;
import com.rentarix.appstore.ui.base.OkHttpBaseFragment;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Paged ranking list of the videos of one category.
 *
 */
public class VideoRankingListFragment extends OkHttpBaseFragment
{
    /**
     * Sent as per_page; a response shorter than this sends onFinish down the b() branch rather
     * than d().
     */
    private static final int PAGE_SIZE = 15;

	@BindView(R.id.gv_game)
	GridViewFinal mGvVideos ;

	@BindView(R.id.ptr_layout)
	PtrClassicFrameLayout mPtrLayout;

	@BindView(R.id.list_empty)
	LinearLayout emptyLayout;

    @BindView(R.id.layout_nonetwork)
    RelativeLayout nonetworkView;

	private List<ColumnVideoBean> videoList;
	private VideoRankingAdapter videoAdapter;

	private RankingVideoActivity activity;
	private String categoryId;
	private int rankingType;

    /**
     * Next page to request. It stays 1 until the first response parses, then becomes one more than
     * the page last answered, so after pages 1 and 2 it is 3.
     */
    private int pageNo = 1;
    /**
     * Item count of the last parsed page, read in onFinish and then reset to 0, so a request whose
     * response never sets it counts as a short page.
     */
    private int lastLoadingCount = 0;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = (RankingVideoActivity) getActivity();
		View view = View.inflate(activity, R.layout.aty_videoranking, null);
		return view;
	}

	@Override
    public void initViews()
	{
        super.initViews();

        categoryId = getTagValue();
    }

	@Override
	protected void afterViewCreated(View view)
	{
		super.afterViewCreated(view);

		videoList = new ArrayList<ColumnVideoBean>();
		videoAdapter = new VideoRankingAdapter(this, videoList, "recommend", "", rankingType);

		mGvVideos.setAdapter(videoAdapter);
		mGvVideos.setHasLoadMore(true);

		setupListeners();

		nonetworkView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A retry from the no-network view shows a toast if still offline, unlike the
                    // silent first load.
                    checkNetworkAndLoad(true);
                }
            });
	}

    void setupListeners()
    {
        mPtrLayout.setOnRefreshListener(new d() {
            @Override
            public void a(PtrFrameLayout ptrFrameLayout)
            {
                if (NetworkUtils2.isConnected()) {
                    // Refresh always asks for page 1, whatever pageNo holds, so a successful
                    // response clears the list before adding.
                    requestPage(1);
                }
                else{
                    ToastUtils.showToast(getString(R.string.common_no_network));
                    mPtrLayout.c();
                }

                mGvVideos.h();
            }
        });

        mPtrLayout.setLastUpdateTimeRelateObject(this);

        mGvVideos.setOnLoadMoreListener(new e() {
            @Override
            public void a() {
                if (NetworkUtils2.isConnected()) {
                    // Load-more asks for pageNo, the page after the last one parsed.
                    requestPage(pageNo);
                } else{
                    ToastUtils.showToast(getString(R.string.common_no_network));
                    mGvVideos.f();
                }
            }
        });

        // First load, with no toast when offline.
        checkNetworkAndLoad(false);
    }

	@Override
	public void onResume()
	{

	    videoAdapter.notifyDataSetChanged();

	    super.onResume();
	}

    void checkNetworkAndLoad(boolean showToast)
    {
        if (NetworkUtils.isNetworkAvailable(activity))
        {
            emptyLayout.setVisibility(View.VISIBLE);
            nonetworkView.setVisibility(View.GONE);

            // Requests pageNo rather than 1, so a retry after pages have loaded continues from the
            // next page.
            requestPage(pageNo);
        }
        else
        {
            emptyLayout.setVisibility(View.GONE);
            // The no-network view appears only while nothing has loaded yet, since pageNo leaves 1
            // only after a parsed response.
            if (pageNo == 1)
            {
                nonetworkView.setVisibility(View.VISIBLE);
            }
            if (showToast)
            {
                ToastUtils.showToast(getString(R.string.common_no_network));
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
    }

	void requestPage(final int pageNumber)
	{
        RequestParams params = buildParams("getprogramtoplist");
        params.addFormDataPart("category_id", categoryId);
        params.addFormDataPart("per_page", PAGE_SIZE);
        params.addFormDataPart("page", pageNumber);

		String url = "http://api.service.example/api//api/v1/content/getprogramtoplist";
		HttpRequest.get(url, params, new ApiResponseCallback<StringResponse>()
        {
            @Override
            public void onStart()
            {
                super.onStart();

                // An empty list shows emptyLayout during the request, and onFinish hides it again.
                if (videoList.size() == 0)
                {
                    emptyLayout.setVisibility(View.VISIBLE);
                    mGvVideos.h();
                }
                else
                {
                    mGvVideos.e();
                }
            }

            @Override
            public void onResponse(StringResponse response)
            {
                try
                {
                    JSONObject respJson = new JSONObject(response.getData());
                    String programStr = respJson.getString("program_set");

                    List<ColumnVideoBean> listTmp = JsonUtils.fromJsonArray(programStr, ColumnVideoBean[].class);

                    // Page 1 replaces the rows, so refreshing does not duplicate them; later pages
                    // append.
                    if (pageNumber == 1)
                    {
                        videoList.clear();
                    }

                    // Set from pageNumber, not by incrementing pageNo, so the value follows the
                    // page actually answered: a response to page 3 sets 4.
                    pageNo = pageNumber + 1;

                    lastLoadingCount = listTmp.size();

                    videoList.addAll(listTmp);
                    videoAdapter.notifyDataSetChanged();
                }
                catch (Exception e)
                {
                    // If parsing the body or the program_set key throws, the list and pageNo are
                    // left as they were and a toast reports the failure.
                    e.printStackTrace();

                    ToastUtils.showToast(getString(R.string.connect_failuer_toast));
                }
            }

            @Override
            public void onErrorCode(int errorCode, String msg)
            {
                super.onErrorCode(errorCode, msg);

                ToastUtils.showToast(msg);
            }

            @Override
		    public void onFinish()
		    {
                super.onFinish();

				// View updates are skipped while the activity is finishing or the views are unbound.
				if (!activity.isFinishing() && mPtrLayout != null)
				{
					emptyLayout.setVisibility(View.GONE);
					mGvVideos.i();

					// Page 1 requests finish on the pull-to-refresh layout, later pages on the
					// grid.
					if (pageNumber == 1)
					{
						mPtrLayout.c();
					}
					else
					{
						mGvVideos.f();
					}

					// Offline takes the c() branch whatever the count. Online, the count against
					// PAGE_SIZE picks the branch: 9 items gives b(), 15 gives d().
					if (!NetworkUtils.isNetworkAvailable(activity))
					{
						mGvVideos.c();
					}
					else
					{
						if (lastLoadingCount < PAGE_SIZE)
						{
							mGvVideos.b();
						}
						else
						{
							mGvVideos.d();
						}
					}

					// Cleared so the next request's onFinish sees 0 unless its own response sets a
					// count.
					lastLoadingCount = 0;
				}
			}
		});
    }
}
