/*
 * Builds the app's ready-made dialogs. Each factory method inflates a layout, wraps it in a Dialog
 * with a transparent style, sizes the window through resetDialogWindow or setDialogWindowSize,
 * fills in text and wires the buttons. It then returns the dialog without showing it, so the
 * caller decides when to call show(). Most button handlers dismiss the dialog first and then call
 * the caller's listener, which is called unconditionally and so must not be null. Nothing is kept
 * between calls; only setDialogWindowSize reads the shared AppContext.screenWidth.
 */
package com.rentarix.appstore.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.DayRecommendBean;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.ui.activity.GameDetailInfoActivity;
import com.rentarix.appstore.ui.activity.H5InviteWebActivity;
import com.rentarix.appstore.ui.activity.VideoDetailWithPlayerActivity;
import com.rentarix.appstore.ui.view.RecommendNavigator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用Dialog的创建
 *
 */
public class DialogFactory {

    private static AlertDialog.Builder createAlertBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * Returns the builder rather than a dialog, so the caller can add more options before calling
     * create() or show().
     */
    public static AlertDialog.Builder createSingleChoiceDialog(Context context, String title, String[] items, int checkedItem,
                                                               DialogInterface.OnClickListener onItemClick) {
        AlertDialog.Builder b = createAlertBuilder(context);
        // checkedItem marks the item selected at start; with -1 no item is selected.
        b.setSingleChoiceItems(items, checkedItem, onItemClick);
        if (!TextUtils.isEmpty(title)) {
            b.setTitle(title);
        }
        // The negative button has no listener, so it only closes the dialog, and onItemClick is
        // not told.
        b.setNegativeButton(R.string.dialog_help_cancel, null);
        return b;
    }


    /**
     * 只有单按钮的对话框
     *
     * @param context
     * @param title
     * @param onOk
     * @param title_center 标题是否居中
     * @return
     */
    public static Dialog createSingleButtonDialog(Context context, String title, final View.OnClickListener onOk, boolean title_center) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_singlebutton, null);
        final Dialog d = new Dialog(context, R.style.Dialog_Transparent);
        // Tapping outside closes the dialog without calling onOk; only the button calls onOk.
        d.setCanceledOnTouchOutside(true);
        d.setContentView(v);
        // Called after setContentView, as in every method here, so the window wraps the inflated
        // layout and not the theme's default frame.
        resetDialogWindow(d);
        TextView t = v.findViewById(R.id.title);
        if (title_center) {
            t.setGravity(Gravity.CENTER);
        }
        t.setText(title);
        Button b = v.findViewById(R.id.btn_ok);
        b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog is dismissed before onOk runs, so it is already closed when the
                // caller's code executes.
                d.dismiss();
                onOk.onClick(view);
            }
        });
        return d;
    }

    /**
     * Follows the same flow as createSingleButtonDialog but uses the white-background layout,
     * whose title view has the id title1 instead of title.
     */
    public static Dialog createWhiteSingleButtonDialog(Context context, String title, final View.OnClickListener onOk, boolean title_center) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_singlebutton_whitebg, null);
        final Dialog d = new Dialog(context, R.style.Dialog_Transparent);
        d.setCanceledOnTouchOutside(true);
        d.setContentView(v);
        resetDialogWindow(d);
        TextView t = v.findViewById(R.id.title1);
        if (title_center) {
            t.setGravity(Gravity.CENTER);
        }
        t.setText(title);
        Button b = v.findViewById(R.id.btn_ok);
        b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                d.dismiss();
                onOk.onClick(view);
            }
        });
        return d;
    }


    /**
     * 有左右两个按钮的对话框
     *
     * @param context
     * @param title       标题
     * @param onOk        确定事件
     * @param title_center 标题是否居中
     * @return Dialog
     */
    public static Dialog createDoubleButtonDialog(Context context, String title,
                                                  final View.OnClickListener onOk, boolean title_center) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_doublebutton, null);
        final Dialog d = new Dialog(context, R.style.Dialog_Transparent_bg);
        // Outside taps and the cancel button both just close the dialog; this variant has no
        // cancel callback.
        d.setCanceledOnTouchOutside(true);
        d.setContentView(v);
        resetDialogWindow(d);
        Button b_cancel = v.findViewById(R.id.btn_cancel);
        TextView t = v.findViewById(R.id.title);
        // The title is only centred on request; otherwise it keeps the gravity set in the layout.
        if (title_center) {
            t.setGravity(Gravity.CENTER);
        }
        Button b_ok = v.findViewById(R.id.btn_ok);
        t.setText(title);
        b_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        b_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog closes first, then onOk runs; it must be non-null.
                d.dismiss();
                onOk.onClick(view);
            }
        });
        return d;
    }


    /**
     * 有左右两个按钮和标题和内容的对话框
     *
     * @param context
     * @param title
     * @param content
     * @param onOk
     * @param onCancel
     * @param cancelText 取消
     * @param okText     确定
     * @return
     */
    public static Dialog createDoubleButtonTitleDialog(final Context context, String title, String content,
                                                       final View.OnClickListener onOk, final View.OnClickListener onCancel,
                                                       String cancelText, String okText) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_doublebutton_title, null);
        final Dialog d = new Dialog(context, R.style.Dialog_Transparent_bg);
        // Neither an outside tap nor the back key can close this dialog. The user has to press one
        // of the two buttons, which is why both onOk and onCancel are called without a null check.
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);
        d.setContentView(v);
        resetDialogWindow(d);
        Button b_cancel = v.findViewById(R.id.btn_cancel);
        TextView t = v.findViewById(R.id.title);
        TextView c = v.findViewById(R.id.content);
        // The title is always centred here, unlike the methods that take a centring flag.
        t.setGravity(Gravity.CENTER);
        Button b_ok = v.findViewById(R.id.btn_ok);
        t.setText(title);
        c.setText(content);
        // Both button labels come from the caller. A null label shows an empty button.
        b_cancel.setText(cancelText);
        b_ok.setText(okText);
        b_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                d.dismiss();
                onCancel.onClick(view);
            }
        });
        b_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                d.dismiss();
                onOk.onClick(view);
            }
        });
        // The two text links open H5InviteWebActivity with a page address in the BRANCH_URL extra.
        // They do not dismiss the dialog, so it is still there when the user comes back.
        v.findViewById(R.id.tv_xieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setClass(context, H5InviteWebActivity.class);
                i.putExtra("com.rentarix.appstore.BRANCH_URL", "http://appsite.example/newsinfo/1578933.html");
                context.startActivity(i);
            }
        });
        v.findViewById(R.id.tv_tiaokuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setClass(context, H5InviteWebActivity.class);
                i.putExtra("com.rentarix.appstore.BRANCH_URL", "http://appsite.example/newsinfo/1578942.html");
                context.startActivity(i);
            }
        });
        return d;
    }

    /**
     * 有左右两个按钮和icon的对话框
     *
     * @param context
     * @param onHave
     * @param onNo
     * @return
     */
    public static Dialog createIconDoubleButtonDialog(Context context,
                                                      final View.OnClickListener onHave, final View.OnClickListener onNo) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_doublebutton_icon, null);
        final Dialog d = new Dialog(context, R.style.Dialog_Transparent_bg);
        // Outside taps are ignored, but cancelable keeps its default of true, so the back key can
        // still close the dialog without calling onHave or onNo.
        d.setCanceledOnTouchOutside(false);
        d.setContentView(v);
        resetDialogWindow(d);
        Button have = v.findViewById(R.id.btn_have);
        Button no = v.findViewById(R.id.btn_no);
        have.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each button closes the dialog before calling its own listener.
                d.dismiss();
                onHave.onClick(view);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                d.dismiss();
                onNo.onClick(view);
            }
        });
        return d;
    }


    /**
     * Plain notice dialog: its only button dismisses and there is no callback, so the caller just
     * supplies the three texts.
     */
    public static Dialog createOneButtonDialog(Context context, String title, String content, String cancelText) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_onebutton, null);
        final Dialog d = new Dialog(context, R.style.Dialog_Transparent_bg);
        d.setCanceledOnTouchOutside(true);
        d.setContentView(v);
        resetDialogWindow(d);
        Button b_cancel = v.findViewById(R.id.btn_cancel);
        TextView t = v.findViewById(R.id.title);
        TextView c = v.findViewById(R.id.content);

        t.setText(title);
        c.setText(content);
        b_cancel.setText(cancelText);
        b_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        return d;
    }

    /**
     * 有左右两个按钮的对话框，内容为空时隐藏
     *
     * @param context
     * @param title
     * @param onOk
     * @param title_left 标题是否居中
     * @return
     */
    public static Dialog createTelDialog(Context context, String title, String content,
                                          final View.OnClickListener onOk, boolean title_left, String cancelText, String okText) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_doublebutton_tel, null);
        final Dialog d = new Dialog(context, R.style.Dialog_Transparent_bg);
        d.setCanceledOnTouchOutside(true);
        d.setContentView(v);
        resetDialogWindow(d);
        Button b_cancel = v.findViewById(R.id.btn_cancel);
        TextView t = v.findViewById(R.id.title);
        TextView c = v.findViewById(R.id.content);
        // Only a null content hides the content view. An empty string keeps it visible but blank.
        if (content != null) {
            c.setVisibility(View.VISIBLE);
        } else {
            c.setVisibility(View.GONE);
        }
        // Despite its name, title_left set to true centres the title; false keeps the layout's
        // default gravity.
        if (title_left) {
            t.setGravity(Gravity.CENTER);
        }
        Button b_ok = v.findViewById(R.id.btn_ok);
        t.setText(title);
        b_cancel.setText(cancelText);
        b_ok.setText(okText);
        c.setText(content);
        b_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog; only the ok button reaches the caller through
                // onOk.
                d.dismiss();
            }
        });
        b_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                d.dismiss();
                onOk.onClick(view);
            }
        });
        return d;
    }

    /**
     * 显示图片的dialog
     *
     * @param context
     * @param imgurl
     * @return Dialog
     */
    public static Dialog createImageDialog(Context context, String imgurl) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_imglayout, null);
        final Dialog d = new Dialog(context, R.style.Dialog_Transparent);
        d.setCanceledOnTouchOutside(true);
        d.setContentView(v);
        resetDialogWindow(d);
        ImageView img = v.findViewById(R.id.iv_mFilmImg);
        ImageButton back = v.findViewById(R.id.iv_back);
        // The back image button is the only control inside this dialog, and it just closes it.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        // imgurl is handed as given to ImageLoaderUtils.displayPlain to fill the image view.
        ImageLoaderUtils.displayPlain(imgurl, img);
        return d;
    }

    public static Dialog createPayDialog(Context context,
                                          boolean showAli,
                                          boolean showWechat,
                                          boolean showVRCoin,
                                          String money,
                                          String vrCoinNum,
                                          RadioGroup.OnCheckedChangeListener checkedChangeListener,
                                          View.OnClickListener check_pay) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_mywalletpay, null);
        final Dialog d = new Dialog(context, R.style.Dialog_Transparent);
        d.setCanceledOnTouchOutside(true);
        d.setContentView(v);
        resetDialogWindow(d);

        TextView tv_monery = v.findViewById(R.id.tv_monery);
        TextView tv_vrcoin = v.findViewById(R.id.tv_vrcoin);
        RadioGroup radioGroup = v.findViewById(R.id.rg_radiogroup);
        // The listener is attached before the setChecked calls below, so the caller's
        // checkedChangeListener also receives the first selection made here.
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);

        RadioButton rb_ali = v.findViewById(R.id.rb_ali_pay);
        if (showAli) {
            rb_ali.setVisibility(View.VISIBLE);
        } else {
            rb_ali.setVisibility(View.GONE);
        }
        RadioButton rb_wechat = v.findViewById(R.id.rb_wechat_pay);
        if (showWechat) {
            rb_wechat.setVisibility(View.VISIBLE);
            // rb_wechat is pre-checked only when rb_ali is hidden; for example, showAli=false with
            // showWechat=true checks rb_wechat. When rb_ali is shown, nothing is checked here and
            // the layout's default applies.
            if (rb_ali.getVisibility() == View.GONE) {
                rb_wechat.setChecked(true);
            }
        }else {
            rb_wechat.setVisibility(View.GONE);
        }
        RadioButton rb_vrcoin = v.findViewById(R.id.rb_vrcoin_pay);
        rb_vrcoin.setVisibility(showVRCoin ? View.VISIBLE : View.GONE);

        // When neither of the first two options is visible, rb_vrcoin becomes the selected option.
        if (rb_ali.getVisibility() == View.GONE && rb_wechat.getVisibility() == View.GONE) {
            rb_vrcoin.setChecked(true);
        }

        // money is placed between the currency sign and the unit as given, with no formatting. For
        // example, "12.5" shows as ¥12.5元.
        tv_monery.setText("¥" + money + "元");
        tv_vrcoin.setText(vrCoinNum);

        // The balance falls back to 0 when no user is logged in or the user has no account object.
        String vrcoin = String.valueOf(UserManager.isLoggedIn() ?
                (UserManager.getUser().getAccount() != null ?
                        UserManager.getUser().getAccount().getVrcoin() : 0) : 0);
        String string = context.getString(R.string.balance_vr_coin, vrcoin);
        Spannable text = new SpannableString(string);
        // Characters from index 5 to the end are drawn grey and the first five keep the default
        // colour. The formatted balance_vr_coin string must therefore have at least five
        // characters, or setSpan throws.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#9b9b9b")), 5, string.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rb_vrcoin.setText(text);

        // Despite the variable name this is the pay button. check_pay is attached directly, so a
        // click does not dismiss the dialog; the caller has to close it.
        Button b_cancel = v.findViewById(R.id.btn_pay);

        b_cancel.setOnClickListener(check_pay);

        return d;
    }

    /**
     * 每日推荐对话框
     *
     * @param context
     * @return Dialog
     */
    public static Dialog createDayRecommendDialog(final Context context, final DayRecommendBean bean) {
        // Today's date as month-day, for example "03-07". It is shown in the video and game
        // sections.
        DateFormat currentDate = new SimpleDateFormat("MM-dd");
        String date = currentDate.format(new Date(System.currentTimeMillis()));

        int type = bean.getType();
        // The dialog uses its own style and is sized by setDialogWindowSize rather than wrapped to
        // its content.
        final Dialog d = new Dialog(context, R.style.Dialog_Transparent_dayrem);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_day_recommend, null);
        d.setCanceledOnTouchOutside(true);
        d.setContentView(v);
        // Text (3) and image (4) items get a height factor of 1.35, all other types 1.38. For a
        // 1080-pixel-wide screen that gives 864×1166 or 864×1192 pixels.
        if (type == 3 || type == 4) {
            setDialogWindowSize(d, 1.35);
        } else {
            setDialogWindowSize(d, 1.38);
        }

        LinearLayout videoLayout = v.findViewById(R.id.video_layout);
        Button video_delete = v.findViewById(R.id.video_delete);
        final TextView video_time = v.findViewById(R.id.video_time);
        final ImageView video_img = v.findViewById(R.id.video_img);
        final TextView video_title = v.findViewById(R.id.video_title);
        final TextView video_content = v.findViewById(R.id.video_content);

        LinearLayout gameLayout = v.findViewById(R.id.game_layout);
        Button game_delete = v.findViewById(R.id.game_delete);
        TextView game_time = v.findViewById(R.id.game_time);
        ImageView game_img = v.findViewById(R.id.game_img);

        ImageView gameicon = v.findViewById(R.id.iv_gameicon);
        TextView gamename = v.findViewById(R.id.tv_gamename);

        RatingBar ratingbar = v.findViewById(R.id.ratingbar);
        TextView game_aword = v.findViewById(R.id.tv_aword);


        LinearLayout wordLayout = v.findViewById(R.id.word_layout);
        Button word_delete = v.findViewById(R.id.word_delete);
        Button word_ok = v.findViewById(R.id.word_ok);
        TextView word_title = v.findViewById(R.id.word_title);
        TextView word_content = v.findViewById(R.id.word_content);

        RelativeLayout imgLayout = v.findViewById(R.id.img_layout);
        Button img_delete = v.findViewById(R.id.img_delete);
        final ImageView img = v.findViewById(R.id.img);

        // Each type makes one section visible and wires its close and action controls. For any
        // other type no section is made visible and no listeners are attached.
        switch (type) {
            case 1://视频
                videoLayout.setVisibility(View.VISIBLE);
                video_time.setText(date);
                video_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                // Rounded-corner banner image with radius 30; the game icon below uses 12.
                ImageLoaderUtils.displayWithCorner(bean.getIcon(), video_img, 30);
                // The title and description are filled only when a program is attached; otherwise
                // the layout's default text stays.
                if (bean.getProgram() != null) {
                    video_title.setText(bean.getProgram().getName());
                    video_content.setText(bean.getProgram().getDescription());
                }
                video_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                        // The dialog closes on every tap, but opening the video player happens
                        // only when a program is present.
                        if (bean.getProgram() == null) {
                            return;
                        }
                        Intent i = new Intent(context, VideoDetailWithPlayerActivity.class);
                        i.putExtra("com.rentarix.appstore.VIDEO_ID", bean.getProgram().getId());
                        context.startActivity(i);
                    }
                });
                break;
            case 2://游戏
                gameLayout.setVisibility(View.VISIBLE);
                game_time.setText(date);
                game_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                ImageLoaderUtils.displayWithCorner(bean.getIcon(), game_img, 30);
                if (bean.getGame() != null) {
                    ImageLoaderUtils.displayWithCorner(bean.getGame().getGame_icon(), gameicon, 12);
                    gamename.setText(bean.getGame().getName());
                    game_aword.setText(bean.getGame().getDescription());
                    try {
                        // A star value of 0 is treated as unset and shown as 3. Any other value is
                        // turned into a float rating through its string form; a parse failure is
                        // only logged.
                        if (bean.getGame().getStar() != 0) {
                            ratingbar.setRating(Float.parseFloat(String.valueOf(bean.getGame().getStar())));
                        } else {
                            ratingbar.setRating(3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The whole game section is clickable. Without a game it only closes the dialog.
                // Otherwise it opens the game detail screen with RELATE_TYPE false and closes
                // afterwards.
                gameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getGame() == null) {
                            d.dismiss();
                            return;
                        }
                        Intent i = new Intent(context, GameDetailInfoActivity.class);
                        i.putExtra("com.rentarix.appstore.GAME_ID", bean.getGame().getId());
                        i.putExtra("com.rentarix.appstore.RELATE_TYPE", false);
                        context.startActivity(i);
                        d.dismiss();
                    }
                });
                break;
            case 3://文字
                wordLayout.setVisibility(View.VISIBLE);
                word_title.setText(bean.getName());
                word_content.setText(bean.getContent());
                word_delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                // word_ok keeps its layout label unless the bean supplies a button title.
                if (bean.getButton_title() != null) {
                    word_ok.setText(bean.getButton_title());
                }
                word_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                        // Navigation goes through RecommendNavigator.openUrl only for a non-null
                        // URL; the dialog is closed in every case.
                        if (bean.getUrl() != null) {
                            RecommendNavigator.openUrl(context, bean.getUrl(), false);
                            d.dismiss();
                        }
                    }
                });
                break;
            case 4://图片
                imgLayout.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayWithCorner(bean.getIcon(), img, 30);
                img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                // Tapping the picture closes the dialog and, if the bean has a URL, opens it the
                // same way as the text type.
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                        if (bean.getUrl() != null) {
                            RecommendNavigator.openUrl(context, bean.getUrl(), false);
                        }
                    }
                });
                break;
            default:
                break;
        }

        return d;
    }

    /**
     * Removes the decor view's padding and makes the window wrap its content, so the dialog is
     * exactly the size of the inflated layout. It does nothing when the dialog has no window.
     */
    private static void resetDialogWindow(Dialog d) {
        Window window = d.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    // 宽为屏宽的4/5，高为宽乘以比例
    private static void setDialogWindowSize(Dialog d, double heghit) {
        Window window = d.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Uses integer arithmetic, and the width is truncated before the factor is applied.
            // With screenWidth 1080 the width is 1080*4/5 = 864, and the height is (int)(864*1.38)
            // = 1192. If screenWidth is still 0, both sizes come out 0.
            lp.width = AppContext.screenWidth *4/5;
            lp.height = (int) (AppContext.screenWidth *4/5*heghit);
            window.setAttributes(lp);
        }
    }
}
