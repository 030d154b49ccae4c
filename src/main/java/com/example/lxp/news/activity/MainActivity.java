/*
 * Shows a list of news for one of four categories, read from local ActiveAndroid tables in Chinese
 * or English depending on the IsChinese preference. initNews appends one group, a cover story when
 * one exists for that index, and ChildNews appends that group's child stories. The static counters
 * top and bottom mark the newest and oldest group in view, and each category's top is saved in
 * preferences. The snapshot held in backupContents, backupIds and backupBottom is what a refresh
 * falls back to when it finds nothing. Header views are shown during refreshes and while offline,
 * and they are removed again through handler message 2 or the connectivity receiver.
 */
package com.example.lxp.news.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Select;
import com.andview.refreshview.XRefreshView;
import com.example.lxp.news.R;
import com.example.lxp.news.adapter.NewsAdapter_160419_Destin;
import com.example.lxp.news.model.NewsContent.DownCoverStory_en_DataBase_160419_Destin;
import com.example.lxp.news.model.NewsContent.DownCoverStory_zh_Hans_DataBase_160419_Destin;
import com.example.lxp.news.model.NewsContent.NewsContent_en_Database_160419_Destin;
import com.example.lxp.news.model.NewsContent.NewsContent_zh_Hans_Database_160419_Destin;
import com.example.lxp.news.model.NewsContent.ShowNewsContentDatabase_160419_Destin;
import com.example.lxp.news.model.help.hmAllPullParsePlist_160419_Destin;
import com.example.lxp.news.model.sUrl_allLanguage_serverNews_cn;
import com.example.lxp.news.utils.DownOperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Shows the news list for one of four categories from local tables. Pulling down moves the visible
 * window up one cover-story group, and pulling up appends older groups.
 * ShowNewsContentDatabase and RecordShowNewsId are always cleared, filled and
 * restored together in the same order, so position i in one matches position i in the other.
 * JumpActivity depends on that match.
 */
public class MainActivity extends BaseActivity {
    /**
     * Bound by ButterKnife.bind in onCreate; title shows the current category's name, and the four
     * text views are the tab labels that setAllTabNormal and onClick recolor.
     */
    @Bind(R.id.supernews)
    TextView title;
    @Bind({R.id.all})
    LinearLayout layoutAll;
    @Bind({R.id.technology})
    LinearLayout layoutTechnology;
    @Bind({R.id.entertainment})
    LinearLayout layoutEntertainment;
    @Bind({R.id.political})
    LinearLayout layoutPolitical;
    @Bind({R.id.textAll})
    TextView textAll;
    @Bind({R.id.textTechnology})
    TextView textTechnology;
    @Bind({R.id.textEntertainment})
    TextView textEntertainment;
    @Bind({R.id.textPolitical})
    TextView textPolitical;
    /**
     * Empty-state message, shown when the list has no rows and no header, or two seconds after a
     * pull that came too soon after the last download.
     */
    @Bind({R.id.tips})
    TextView tips;

    LayoutInflater layoutInflater;
    NewsAdapter_160419_Destin adapter;

    /**
     * Time in milliseconds of the last download started from onRefresh; it starts at 0, so the
     * first pull that finds nothing always downloads.
     */
    long lastDownTime;
    long currentTime;

    TranslateAnimation animator;
    ListView mListView;
    private XRefreshView refreshView;
    /**
     * The header currently shown for a refresh; message 2 and hideTools remove whatever view this
     * refers to, so it is reassigned before each add.
     */
    View headerView;
    /**
     * Non-selectable header shown while neither mobile data nor Wi-Fi is connected.
     */
    View uselessNetView;
    /**
     * Group indices into the current category's cover-story table: top is the newest group shown
     * and bottom the oldest. Both are static, so every instance of this activity shares them.
     */
    static int bottom;
    static int top;
    /**
     * 1 代表是 all,2 代表是 technology,3 代表是 entertainment,4 代表是 political
     */
    int type;
    /**
     * Holds the last initNews result inside the onRefresh loop: true when that call added child
     * news. A failed refresh sets it back to true, so each refresh starts with it true.
     */
    boolean blDataIsEmpty = true;
    /**
     * Number of groups a refresh tries to load, counting down from top: 2 once top reaches 3,
     * otherwise top itself.
     */
    static int shouNumber;
    /**
     * Static reference to the most recently created instance, passed to the DownOperation calls.
     */
    static Context context;

    /**
     * ShowNewsContentDatabase 挨个装入 主新闻 和子新闻
     * RecordShowNewsId 存放并记录的即将显示的全部新闻的 sId
     * backupContents 暂时装将要显示新闻
     * backupIds 暂时装即将显示新闻的 sId
     */
    private List<ShowNewsContentDatabase_160419_Destin> ShowNewsContentDatabase = new ArrayList<>();
    private List<String> RecordShowNewsId = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_supernews);
        // Must run before initData, which reads tips and the tab views.
        ButterKnife.bind(this);
        vSetColor(this, getResources().getColor(R.color.white));
        layoutInflater = LayoutInflater.from(this);
        lastDownTime = 0;
        initData();
        // Registered only after initData, because onReceive uses mListView, tips and refreshView.
        registerReceiver();
    }

    /**
     * Builds the list, its pull listeners and the first page for the all category, starting at the
     * saved all_Top group.
     */
    public void initData() {
        /*
          listView初始化 和设置用的 中间 headerview只是占位
         */
        mListView = findViewById(R.id.lv);
        refreshView = findViewById(R.id.custom_view);
        headerView = layoutInflater.inflate(R.layout.header, mListView, false);
        RecordShowNewsId.clear();

        // Child-row cursor used by ChildNews's tail branch; it must be 0 before a category's first
        // group is loaded.
        iSuperNewsChildNewsCount = 0;
        iSuperNewsCoverStoryLocation = 0;

        /***
         *  bottom 指的是刚开始加载出来的新闻的位置
         * 后面的初始化设置都在 初始化后的 refreshView 的 刷新里面
         */
        bottom = top = preferences.getInt("all_Top", 0);
        type = 1;
        adapter = new NewsAdapter_160419_Destin(this, ShowNewsContentDatabase, SuperNewsWidth, preferences);

        // Adding a header before setAdapter makes the ListView wrap the adapter in a
        // HeaderViewListAdapter. Later addHeaderView calls then also work on older platform
        // versions, which accept headers only before setAdapter.
        mListView.addHeaderView(headerView);
        mListView.setAdapter(adapter);
        mListView.removeHeaderView(headerView);

        // Positions passed here include header rows; JumpActivity subtracts them.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JumpActivity(position);
            }
        });
        // Auto refresh is off, so the first page comes only from the initNews call at the end of
        // this method.
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoRefresh(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            /**
             * 每次下拉刷新 top 加一，然后加载 top 往下的至多 2 个主新闻，
             * 没有新数据时回退 top 并恢复之前的数据，
             * 最后保存当前类别的 top 值
             */
            @Override
            public void onRefresh() {
                // Example: with top at 2, a pull makes top 3, so shouNumber is 2 and bottom
                // becomes 2. The loop then calls initNews for groups 3 and 2, and stops early as
                // soon as one call returns false.
                top++;
                tips.setVisibility(View.GONE);
                RecordShowNewsId.clear();
                ShowNewsContentDatabase.clear();
                index = top;
                if (top >= 3) {
                /* 显示距离顶端新闻新闻的条数 */
                    shouNumber = 2;
                    bottom = top - 1;
                } else {
                    shouNumber = top;
                }
                while (index > top - shouNumber && blDataIsEmpty) {
                    blDataIsEmpty = initNews(type, index--);
                }
                // Every requested group added news, so the new list becomes the snapshot a later
                // empty refresh falls back to.
                if (blDataIsEmpty) {
                    backupContents.clear();
                    backupIds.clear();
                    backupContents.addAll(ShowNewsContentDatabase);
                    backupIds.addAll(RecordShowNewsId);
                    backupBottom = bottom;
                    // The indicator closes after one second and a header is added. About one
                    // second later, message 2 removes it with the slide in hideTools.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            refreshView.stopRefresh();
                            // A new header view each time, because message 2 removes whichever
                            // view headerView refers to. Like the offline header it is not
                            // selectable, so a tap on it never reaches JumpActivity.
                            headerView = layoutInflater.inflate(R.layout.header, mListView, false);
                            mListView.addHeaderView(headerView, null, false);
                            new Thread() {
                                @Override
                                public synchronized void run() {
                                    try {
                                        sleep(1000);
                                        handler.sendEmptyMessage(2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }.start();
                        }
                    }, 1000);
                } else {

                    /*
                       两次新闻下载操作至少间隔三秒
                     */
                    currentTime = System.currentTimeMillis();
                    blDataIsEmpty = true;
                    // Nothing new was found, so top and bottom step back and the snapshot is
                    // restored. initNews may already have appended a cover story for the failed
                    // group.
                    top--;
                    bottom = backupBottom;
                    RecordShowNewsId.clear();
                    ShowNewsContentDatabase.clear();
                    RecordShowNewsId.addAll(backupIds);
                    ShowNewsContentDatabase.addAll(backupContents);
                    adapter.notifyDataSetChanged();
                    // Example: a download started at 10000 ms blocks another until 13000 ms. A
                    // pull at 12000 ms gives a difference of 2000 and takes the else branch, which
                    // only shows tips.
                    if ((currentTime - lastDownTime) >= 3000) {
                        // lastDownTime is set as soon as the download starts, so the three-second
                        // window counts from its start, not its end.
                        DownOperation.DownThread(handler, preferences, context);
                        lastDownTime = currentTime;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                refreshView.stopRefresh();
                                // Unlike the success header, header_end is inflated without a
                                // parent. Message 2 removes it in the same way.
                                headerView = layoutInflater.inflate(R.layout.header_end, null);
                                mListView.addHeaderView(headerView, null, false);
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            sleep(1000);
                                            handler.sendEmptyMessage(2);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                            }
                        }, 100);
                    } else {
                        // The indicator closes at once and tips appear two seconds later; the next
                        // touch on refreshView hides them again.
                        refreshView.stopRefresh();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                tips.setAlpha(1);
                                tips.setVisibility(View.VISIBLE);
                            }
                        }, 2000);
                    }
                }

                /* 保存当前类别的 top 值 */
                switch (type) {
                    case 1:
                        editor.putInt("all_Top", top);
                        break;
                    case 2:
                        editor.putInt("technology_Top", top);
                        break;
                    case 3:
                        editor.putInt("entertainment_Top", top);
                        break;
                    case 4:
                        editor.putInt("political_Top", top);
                        break;
                    default:
                        break;
                }
                editor.commit();
            }

            /* 上拉加载 bottom 之下的一组新闻 */
            @Override
            public synchronized void onLoadMore(boolean isSlience) {
                // Example: with bottom at 2, two pulls append groups 1 and 0, and a third shows
                // the news_init toast. The initNews result is ignored and the snapshot is not
                // updated. A later refresh that finds nothing therefore restores the list without
                // these groups and resets bottom to backupBottom.
                if (bottom > 0) {
                    bottom--;
                    initNews(type, bottom);
                    adapter.notifyDataSetChanged();
                    new Handler().postDelayed(new Runnable() {
                        public synchronized void run() {
                            refreshView.stopLoadMore();
                        }
                    }, 300);
                } else {
                    //提示 已到最底
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), R.string.news_init, Toast.LENGTH_SHORT).show();
                            refreshView.stopLoadMore();
                        }
                    }, 300);
                }
            }
        });
        // Returning false leaves each touch to the view's own handling; the listener only hides
        // tips.
        refreshView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tips.setVisibility(View.GONE);
                return false;
            }
        });
        // Loads only the starting group; bottom equals top here, so pull-up loading continues from
        // the group below it.
        initNews(type, top);
        backupContents.addAll(ShowNewsContentDatabase);
        backupIds.addAll(RecordShowNewsId);
        backupBottom = bottom;
        adapter.notifyDataSetChanged();
        /**
         * 没有新闻且没有头部时显示提示
         */
        if (ShowNewsContentDatabase.size() == 0 && mListView.getHeaderViewsCount() == 0) {
            tips.setVisibility(View.VISIBLE);
        } else {
            tips.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the rows from the current list each time the activity returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Rebuilds everything for the chosen tab: both lists and the child cursor are reset before
     * that category's saved top is read, and bottom starts equal to top. An id outside the four
     * cases keeps the previous type and top.
     */
    @OnClick({R.id.all, R.id.technology, R.id.entertainment, R.id.political})
    public void onClick(View view) {
        RecordShowNewsId.clear();
        ShowNewsContentDatabase.clear();
        iSuperNewsChildNewsCount = 0;
        iSuperNewsCoverStoryLocation = 0;
        setAllTabNormal();
        switch (view.getId()) {
            case R.id.all:
                type = 1;
                top = preferences.getInt("all_Top", 0);
                title.setText(R.string.text_all);
                textAll.setTextColor(getResources().getColor(R.color.colorHighLight));
                break;
            case R.id.technology:
                type = 2;
                top = preferences.getInt("technology_Top", 0);
                title.setText(R.string.text_technology);
                textTechnology.setTextColor(getResources().getColor(R.color.colorHighLight));
                break;
            case R.id.entertainment:
                type = 3;
                top = preferences.getInt("entertainment_Top", 0);
                title.setText(R.string.text_entertainment);
                textEntertainment.setTextColor(getResources().getColor(R.color.colorHighLight));
                break;
            case R.id.political:
                type = 4;
                top = preferences.getInt("political_Top", 0);
                title.setText(R.string.text_political);
                textPolitical.setTextColor(getResources().getColor(R.color.colorHighLight));
                break;
            default:
                break;
        }
        bottom = top;
        initNews(type, top);
        // The snapshot is replaced so that an empty refresh in the new category restores this
        // category's rows, not the previous one's.
        backupContents.clear();
        backupIds.clear();
        backupContents.addAll(ShowNewsContentDatabase);
        backupIds.addAll(RecordShowNewsId);
        backupBottom = bottom;
        adapter.notifyDataSetChanged();
        /**
         * 没有新闻且没有头部时显示提示
         */
        if (ShowNewsContentDatabase.size() == 0 && mListView.getHeaderViewsCount() == 0) {
            tips.setVisibility(View.VISIBLE);
        } else {
            tips.setVisibility(View.GONE);
        }
    }

    /**
     * iSuperNewsChildNewsCount is the next child row that ChildNews's tail branch copies from.
     * index is the group counter stepped down by the onRefresh loop.
     */
    static int iSuperNewsChildNewsCount;
    static int iSuperNewsCoverStoryLocation;
    static int index;

    /**
     * Copy of the last non-empty list, its ids and its bottom, restored when a pull finds nothing
     * new.
     */
    private List<ShowNewsContentDatabase_160419_Destin> backupContents = new ArrayList<>();
    private List<String> backupIds = new ArrayList<>();
    private int backupBottom;

    Boolean donghua = true;

    /**
     * 1：读取服务器配置并开始下载；2：隐藏头部
     */
    public Handler handler = new Handler() {
        // The Handler was created with the activity on the main thread, so messages sent from the
        // background threads above reach the views here. Message 1 loads the server configuration
        // and starts processing; message 2 removes the current header.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        // Any read or parse error is printed, and the code below still runs with
                        // whatever parser already holds.
                        FileInputStream inputStream = new FileInputStream(new File(SDCard + "/file/dictCnewsServer.plist"));
                        if (inputStream != null) {
                            try {
                                parser = (HashMap) new hmAllPullParsePlist_160419_Destin().hashMapFromPullPareser(inputStream);
                            } finally {
                                inputStream.close();
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    }
                    // A failing lookup, cast, save or processThread call lands in this catch, so
                    // nothing after the failing step runs.
                    url = new sUrl_allLanguage_serverNews_cn();
                    try {
                        url.setsUrl_allLanguage_serverNews_cn((String) parser.get("sUrl_allLanguage_serverNews_cn"));
                        url.save();
                        DownOperation.processThread(handler, parser, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    hideTools();
                    mListView.removeHeaderView(headerView);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 按类别加载第 num 组的子新闻（每组 5 条），有新闻加入时返回 true
     */
    public boolean ChildNews(int what, int num) {
        // Reads the whole matching table on every call and copies rows into both lists as
        // non-cover items. When (num + 1) * 5 is below the table size, exactly the five rows of
        // group num are copied; otherwise the tail from iSuperNewsChildNewsCount to the end is
        // copied. Example with 12 rows: num 1 copies rows 5 to 9 and sets the cursor to 10; num 2
        // copies rows 10 and 11; a further call copies nothing and returns false.
        boolean blRet = false;
        List<NewsContent_zh_Hans_Database_160419_Destin> NewsContent_zh_Hans_Database = null;
        List<NewsContent_en_Database_160419_Destin> NewsContent_en_Database = null;

        int i;
        int BasicNum = (num + 1) * 5;
        // IsChinese defaults to true, so the Chinese tables are used until that preference is set
        // to false.
        if (preferences.getBoolean("IsChinese", true)) {
            switch (what) {
                case 1:
                    NewsContent_zh_Hans_Database = new Select().from(NewsContent_zh_Hans_Database_160419_Destin.class).execute();
                    break;
                case 2:
                    // like '%technology' matches arNewsBox values ending in technology; the other
                    // categories filter by suffix in the same way.
                    NewsContent_zh_Hans_Database = new Select().from(NewsContent_zh_Hans_Database_160419_Destin.class).where("arNewsBox like '%technology'").execute();
                    break;
                case 3:
                    NewsContent_zh_Hans_Database = new Select().from(NewsContent_zh_Hans_Database_160419_Destin.class).where("arNewsBox like '%leisure'").execute();
                    break;
                case 4:
                    NewsContent_zh_Hans_Database = new Select().from(NewsContent_zh_Hans_Database_160419_Destin.class).where("arNewsBox like '%politics'").execute();
                    break;
                default:
                    // An unknown category adds nothing but reports success, which keeps the
                    // onRefresh loop going.
                    return true;
            }

            // The comparison is strict: with exactly 15 rows, group 2 (BasicNum 15) takes the tail
            // branch.
            if (BasicNum < NewsContent_zh_Hans_Database.size()) {
                for (i = BasicNum - 5; i < BasicNum; ++i) {
                    ShowNewsContentDatabase_160419_Destin mNewsContent = new ShowNewsContentDatabase_160419_Destin();
                    mNewsContent.setsId(NewsContent_zh_Hans_Database.get(i).getsId());
                    mNewsContent.setsTitle(NewsContent_zh_Hans_Database.get(i).getsTitle());
                    mNewsContent.setsAuthor(NewsContent_zh_Hans_Database.get(i).getsAuthor());
                    mNewsContent.setsTime(NewsContent_zh_Hans_Database.get(i).getsTime());
                    mNewsContent.setsBodyText(NewsContent_zh_Hans_Database.get(i).getsBodyText());
                    mNewsContent.setbIsCoverStory(false);
                    ShowNewsContentDatabase.add(mNewsContent);
                    RecordShowNewsId.add(NewsContent_zh_Hans_Database.get(i).getsId());
                }
                iSuperNewsChildNewsCount = i;
                blRet = true;
            } else {
                // The tail starts at the cursor left by the last full group, not at BasicNum - 5.
                for (i = iSuperNewsChildNewsCount; i < NewsContent_zh_Hans_Database.size(); ++i) {
                    ShowNewsContentDatabase_160419_Destin mNewsContent = new ShowNewsContentDatabase_160419_Destin();
                    mNewsContent.setsId(NewsContent_zh_Hans_Database.get(i).getsId());
                    mNewsContent.setsTitle(NewsContent_zh_Hans_Database.get(i).getsTitle());
                    mNewsContent.setsAuthor(NewsContent_zh_Hans_Database.get(i).getsAuthor());
                    mNewsContent.setsTime(NewsContent_zh_Hans_Database.get(i).getsTime());
                    mNewsContent.setsBodyText(NewsContent_zh_Hans_Database.get(i).getsBodyText());
                    mNewsContent.setbIsCoverStory(false);
                    ShowNewsContentDatabase.add(mNewsContent);
                    RecordShowNewsId.add(NewsContent_zh_Hans_Database.get(i).getsId());
                    blRet = true;
                }
                iSuperNewsChildNewsCount = i;
            }

        } else {
            // Same steps as the Chinese branch, using the English tables.
            switch (what) {
                case 1:
                    NewsContent_en_Database = new Select().from(NewsContent_en_Database_160419_Destin.class).execute();
                    break;
                case 2:
                    NewsContent_en_Database = new Select().from(NewsContent_en_Database_160419_Destin.class).where("arNewsBox like '%technology'").execute();
                    break;
                case 3:
                    NewsContent_en_Database = new Select().from(NewsContent_en_Database_160419_Destin.class).where("arNewsBox like '%leisure'").execute();
                    break;
                case 4:
                    NewsContent_en_Database = new Select().from(NewsContent_en_Database_160419_Destin.class).where("arNewsBox like '%politics'").execute();
                    break;
                default:
                    return true;
            }

            if (BasicNum < NewsContent_en_Database.size()) {
                for (i = BasicNum - 5; i < BasicNum; ++i) {
                    ShowNewsContentDatabase_160419_Destin mNewsContent = new ShowNewsContentDatabase_160419_Destin();
                    mNewsContent.setsId(NewsContent_en_Database.get(i).getsId());
                    mNewsContent.setsTitle(NewsContent_en_Database.get(i).getsTitle());
                    mNewsContent.setsAuthor(NewsContent_en_Database.get(i).getsAuthor());
                    mNewsContent.setsTime(NewsContent_en_Database.get(i).getsTime());
                    mNewsContent.setsBodyText(NewsContent_en_Database.get(i).getsBodyText());
                    mNewsContent.setbIsCoverStory(false);
                    ShowNewsContentDatabase.add(mNewsContent);
                    RecordShowNewsId.add(NewsContent_en_Database.get(i).getsId());
                }
                iSuperNewsChildNewsCount = i;
                blRet = true;
            } else {
                for (i = iSuperNewsChildNewsCount; i < NewsContent_en_Database.size(); ++i) {
                    ShowNewsContentDatabase_160419_Destin mNewsContent = new ShowNewsContentDatabase_160419_Destin();
                    mNewsContent.setsId(NewsContent_en_Database.get(i).getsId());
                    mNewsContent.setsTitle(NewsContent_en_Database.get(i).getsTitle());
                    mNewsContent.setsAuthor(NewsContent_en_Database.get(i).getsAuthor());
                    mNewsContent.setsTime(NewsContent_en_Database.get(i).getsTime());
                    mNewsContent.setsBodyText(NewsContent_en_Database.get(i).getsBodyText());
                    mNewsContent.setbIsCoverStory(false);
                    ShowNewsContentDatabase.add(mNewsContent);
                    RecordShowNewsId.add(NewsContent_en_Database.get(i).getsId());
                    blRet = true;
                }
                iSuperNewsChildNewsCount = i;
            }

        }
        return blRet;
    }


/* 按类别加载第 num 条主新闻及其子新闻 */

    public boolean initNews(int what, int num) {
        // Appends group num. If the category's cover-story table has a row at num, its id goes
        // into both lists as a cover item, with only sId and the cover flag set. ChildNews then
        // adds the children. The result is ChildNews's, so a cover story can be appended while the
        // call still returns false.
        boolean blRet = false;
        ShowNewsContentDatabase_160419_Destin mShowNewsContentDatabase = new ShowNewsContentDatabase_160419_Destin();
        List<DownCoverStory_zh_Hans_DataBase_160419_Destin> NewsTopStory_zh_Hans_Database = null;
        List<DownCoverStory_en_DataBase_160419_Destin> NewsTopStory_en_Database = null;
        if (preferences.getBoolean("IsChinese", true)) {
            switch (what) {
                case 1:
                    NewsTopStory_zh_Hans_Database = new Select().from(DownCoverStory_zh_Hans_DataBase_160419_Destin.class).execute();
                    // For the all category, a num past the end of the cover-story table adds
                    // nothing and returns false.
                    if (num < NewsTopStory_zh_Hans_Database.size()) {
                        Log.d("initNews", NewsTopStory_zh_Hans_Database.get(num).getCoverStoryId() + "   " + num);
                        mShowNewsContentDatabase.setsId(NewsTopStory_zh_Hans_Database.get(num).getCoverStoryId());
                        mShowNewsContentDatabase.setbIsCoverStory(true);
                        RecordShowNewsId.add(NewsTopStory_zh_Hans_Database.get(num).getCoverStoryId());
                        ShowNewsContentDatabase.add(mShowNewsContentDatabase);
                        blRet = ChildNews(what, num);
                    }
                    break;
                case 2:
                    NewsTopStory_zh_Hans_Database = new Select().from(DownCoverStory_zh_Hans_DataBase_160419_Destin.class)
                            .where("arNewsBox like '%technology'").execute();
                    if (num < NewsTopStory_zh_Hans_Database.size()) {
                        mShowNewsContentDatabase.setsId(NewsTopStory_zh_Hans_Database.get(num).getCoverStoryId());
                        mShowNewsContentDatabase.setbIsCoverStory(true);
                        RecordShowNewsId.add(NewsTopStory_zh_Hans_Database.get(num).getCoverStoryId());
                        ShowNewsContentDatabase.add(mShowNewsContentDatabase);
                        blRet = ChildNews(what, num);
                    } else {
                        blRet = ChildNews(what, num);
                    }
                    break;
                case 3:
                    NewsTopStory_zh_Hans_Database = new Select().from(DownCoverStory_zh_Hans_DataBase_160419_Destin.class).where("arNewsBox like '%leisure'").execute();
                    if (num < NewsTopStory_zh_Hans_Database.size()) {
                        mShowNewsContentDatabase.setsId(NewsTopStory_zh_Hans_Database.get(num).getCoverStoryId());
                        mShowNewsContentDatabase.setbIsCoverStory(true);
                        RecordShowNewsId.add(NewsTopStory_zh_Hans_Database.get(num).getCoverStoryId());
                        ShowNewsContentDatabase.add(mShowNewsContentDatabase);
                        blRet = ChildNews(what, num);
                    } else {
                        blRet = ChildNews(what, num);
                    }
                    break;
                case 4:
                    NewsTopStory_zh_Hans_Database = new Select().from(DownCoverStory_zh_Hans_DataBase_160419_Destin.class).where("arNewsBox like '%politics'").execute();
                    if (num < NewsTopStory_zh_Hans_Database.size()) {
                        mShowNewsContentDatabase.setsId(NewsTopStory_zh_Hans_Database.get(num).getCoverStoryId());
                        mShowNewsContentDatabase.setbIsCoverStory(true);
                        RecordShowNewsId.add(NewsTopStory_zh_Hans_Database.get(num).getCoverStoryId());
                        ShowNewsContentDatabase.add(mShowNewsContentDatabase);
                        blRet = ChildNews(what, num);
                    } else {
                        blRet = ChildNews(what, num);
                    }
                    break;
                default:
                    // An unknown category adds nothing and reports success.
                    blRet = true;
            }

        } else {
            switch (what) {
                case 1:
                    NewsTopStory_en_Database = new Select().from(DownCoverStory_en_DataBase_160419_Destin.class).execute();
                    if (num < NewsTopStory_en_Database.size()) {
                        mShowNewsContentDatabase.setsId(NewsTopStory_en_Database.get(num).getCoverStoryId());
                        mShowNewsContentDatabase.setbIsCoverStory(true);
                        RecordShowNewsId.add(NewsTopStory_en_Database.get(num).getCoverStoryId());
                        ShowNewsContentDatabase.add(mShowNewsContentDatabase);
                        blRet = ChildNews(what, num);
                    }
                    break;
                case 2:
                    NewsTopStory_en_Database = new Select().from(DownCoverStory_en_DataBase_160419_Destin.class)
                            .where("arNewsBox like '%technology'").execute();
                    if (num < NewsTopStory_en_Database.size()) {
                        mShowNewsContentDatabase.setsId(NewsTopStory_en_Database.get(num).getCoverStoryId());
                        mShowNewsContentDatabase.setbIsCoverStory(true);
                        RecordShowNewsId.add(NewsTopStory_en_Database.get(num).getCoverStoryId());
                        ShowNewsContentDatabase.add(mShowNewsContentDatabase);
                        blRet = ChildNews(what, num);
                    } else {
                        blRet = ChildNews(what, num);
                    }
                    break;
                case 3:
                    NewsTopStory_en_Database = new Select().from(DownCoverStory_en_DataBase_160419_Destin.class).where("arNewsBox like '%leisure'").execute();
                    if (num < NewsTopStory_en_Database.size()) {
                        mShowNewsContentDatabase.setsId(NewsTopStory_en_Database.get(num).getCoverStoryId());
                        mShowNewsContentDatabase.setbIsCoverStory(true);
                        RecordShowNewsId.add(NewsTopStory_en_Database.get(num).getCoverStoryId());
                        ShowNewsContentDatabase.add(mShowNewsContentDatabase);
                        blRet = ChildNews(what, num);
                    } else {
                        blRet = ChildNews(what, num);
                    }
                    break;
                case 4:
                    NewsTopStory_en_Database = new Select().from(DownCoverStory_en_DataBase_160419_Destin.class).where("arNewsBox like '%politics'").execute();
                    if (num < NewsTopStory_en_Database.size()) {
                        mShowNewsContentDatabase.setsId(NewsTopStory_en_Database.get(num).getCoverStoryId());
                        mShowNewsContentDatabase.setbIsCoverStory(true);
                        RecordShowNewsId.add(NewsTopStory_en_Database.get(num).getCoverStoryId());
                        ShowNewsContentDatabase.add(mShowNewsContentDatabase);
                        blRet = ChildNews(what, num);
                    } else {
                        blRet = ChildNews(what, num);
                    }
                    break;
                default:
                    blRet = true;
            }
        }
        return blRet;
    }


    /**
     * Turns a clicked list position into an sId by removing the header rows first. Example: with
     * one header shown, position 3 reads index 2. The id is passed as the extra string to
     * NewsContentActivity.
     */
    void JumpActivity(int position) {
        /**
         * 去掉头部的位置，取得所点新闻的 sId
         */
        String sId;
        if (mListView.getHeaderViewsCount() >= 1)
            sId = RecordShowNewsId.get(position - mListView.getHeaderViewsCount());
        else
            sId = RecordShowNewsId.get(position);
        Intent i = new Intent();
        i.putExtra("extra", sId);
        i.setClass(this, NewsContentActivity.class);
        Log.d("JumpActivity", sId);
        startActivity(i);
        // Slides the new screen in from the right and this one out to the left.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 隐藏头部
     */
    private void hideTools() {
        // Removes the current header and slides the whole list up from the header's height to its
        // resting place over one second, with a decelerating curve. One second after the slide
        // ends, tips are shown only if the list is empty.
        mListView.removeHeaderView(headerView);
        animator = new TranslateAnimation(0F, 0F, headerView.getHeight(), 0F);
        animator.setDuration(1000L);
        animator.setInterpolator(new DecelerateInterpolator(3F));

        animator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (ShowNewsContentDatabase.size() == 0) {
                            tips.setVisibility(View.VISIBLE);
                        } else {
                            tips.setVisibility(View.GONE);
                        }
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
        donghua = false;
        mListView.startAnimation(animator);
    }


    /**
     * Resets all four tab labels to the normal text color before onClick highlights the chosen
     * one.
     */
    private void setAllTabNormal() {
        textAll.setTextColor(getResources().getColor(R.color.textColor));
        textTechnology.setTextColor(getResources().getColor(R.color.textColor));
        textEntertainment.setTextColor(getResources().getColor(R.color.textColor));
        textPolitical.setTextColor(getResources().getColor(R.color.textColor));
    }

    /*
  设置状态栏颜色
  @param activity
  @param color
  */
    public void vSetColor(Activity activity, int color) {
        // On KitKat and later, the status bar is made translucent and a colored view of its height
        // is added to the decor view. The content root then fits system windows, so it is padded
        // below the status bar. Earlier versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View statusView = viewCreateStatusView(activity, color);
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(statusView);
            // Requires setContentView to have run, with a ViewGroup as the first child of the
            // content view.
            ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
        }
    }


    /**
     * 创建与状态栏等高的着色视图
     *
     * @param activity
     * @param color
     * @return
     */
    public View viewCreateStatusView(Activity activity, int color) {
        // status_bar_height is looked up by name among the platform's resources; if it is missing,
        // the id is 0 and getDimensionPixelSize throws Resources.NotFoundException.
        int iResourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");

        int iStatusBarHeight = activity.getResources().getDimensionPixelSize(iResourceId);
        View statusView = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, iStatusBarHeight);
        statusView.setLayoutParams(params);
        statusView.setBackgroundColor(color);
        return statusView;
    }

    BroadcastReceiver myReceiver;

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        // CONNECTIVITY_ACTION is sent as a sticky broadcast, so registering delivers the current
        // connection state and onReceive runs right away.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new ConnectionChangeReceiver();
        registerReceiver(myReceiver, filter);
    }

    private void unregisterReceiver() {
        unregisterReceiver(myReceiver);
    }

    /**
     * The connection counts as lost only when both mobile and Wi-Fi are disconnected or absent.
     * When offline, pull-to-refresh is turned off and the offline header is added. When online,
     * that header is removed, refresh is turned back on, and tips show if the list is empty.
     */
    class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // 设备可能没有移动网络或 WiFi，此时对应的 NetworkInfo 为 null
            if ((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                // If a refresh header is already present, no offline header is added, though
                // refresh is still disabled.
                if (mListView.getHeaderViewsCount() == 0) {
                    tips.setVisibility(View.GONE);
                    uselessNetView = layoutInflater.inflate(R.layout.item_internet_useless, mListView, false);
                    mListView.addHeaderView(uselessNetView, null, false);
                }
                refreshView.setPullRefreshEnable(false);
            } else {
                mListView.removeHeaderView(uselessNetView);
                refreshView.setPullRefreshEnable(true);
                if (ShowNewsContentDatabase.size() == 0) {
                    tips.setVisibility(View.VISIBLE);
                }
            }
        }
    }


}
