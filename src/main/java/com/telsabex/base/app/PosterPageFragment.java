/*
 * Shows one poster page. The image is loaded by URL through the app's image manager. A tap opens a
 * web activity for a logged-in user, or sends the user to log in. The constructor saves index and
 * URLs both in fields and in the arguments Bundle. onCreateView reads them back from the
 * arguments, so a page recreated through the no-argument constructor still has them. init runs in
 * onActivityCreated, after onCreateView has set img_head.
 */
package com.telsabex.base.app;

import com.telsabex.base.pub.EynbDefineHeader;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.telsabex.base.LoginDialog;
import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.app.work.ActivityWebActivity;
import com.telsabex.base.uitils.Encrypt;
import com.novoda.imageloader.core.model.ImageTagFactory;

import org.json.JSONObject;

/**
 * @description: 返回对应位置用于填充数据的 page
 */
@SuppressLint("ValidFragment") public class PosterPageFragment extends Fragment {

  private int indictorID;

  private String targetUrl;

  private String imgUrl;

  private ImageView img_head;

  public PosterPageFragment() {
  }

  /**
   * The arguments Bundle is what survives recreation; the fields alone would be lost.
   */
  public PosterPageFragment(int index, String imageUrl, String targetUrl) {
    this.indictorID = index;
    this.targetUrl = targetUrl;
    this.imgUrl = imageUrl;
    Log.d("targetUrl-ma", String.valueOf(targetUrl));
    Bundle args = new Bundle(); // 重建时由无参构造取回
    args.putInt("index", index);
    args.putString("imageUrl", imageUrl);
    args.putString("targetUrl", targetUrl);
    setArguments(args);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Arguments take precedence over the fields, restoring values when the system rebuilt the
    // fragment with empty fields.
    if (getArguments() != null) {
      indictorID = getArguments().getInt("index");
      imgUrl = getArguments().getString("imageUrl");
      targetUrl = getArguments().getString("targetUrl");
    }
    View mainView = inflater.inflate(R.layout.eynb_poster_page_fragment, null);
    img_head = (ImageView) mainView.findViewById(R.id.img_head);
    img_head.setOnClickListener(headClicked);
    return mainView;
  }

  private View.OnClickListener headClicked = new View.OnClickListener() {
    @Override public void onClick(View arg0) {
      Intent i = new Intent();
      // tempurl starts as the raw target, so if JSON building or encryption throws, the page opens
      // without a parameter.
      String tempurl = targetUrl;
      if (MainApplication.LOGIN_FLAG) {
        try {
          JSONObject objects = new JSONObject();
          objects.put("token", MainApplication.MY_TOKEN);
          objects.put("appuuid", MainApplication.APPUID);
          // With no target the tap opens the server's ranking page; otherwise a target "T" becomes
          // "T?para=<encrypted token and app id>".
          if (targetUrl == null) {
            tempurl = EynbDefineHeader.SERVERURI + "/html/rankingHtml?para="
                + Encrypt.encrypt(objects.toString(), "YOUR_KEY");
          } else {
            tempurl =
                targetUrl + "?para=" + Encrypt.encrypt(objects.toString(), "YOUR_KEY");
            Log.d("targetUrl", targetUrl);
          }
        } catch (Exception e) {
          //if any exception ,will do nothing!
        }
        i.setClass(PosterPageFragment.this.getActivity(), ActivityWebActivity.class);
        i.putExtra("title", "活动消息");
        i.putExtra("detailUrl", tempurl);
      } else {
        // Without login the user gets a toast and is sent to LoginDialog instead of the web page.
        Toast.makeText(PosterPageFragment.this.getActivity().getApplicationContext(),
            "您还有登录，请先登录", Toast.LENGTH_SHORT).show();
        i.setClass(PosterPageFragment.this.getActivity().getApplicationContext(),
            LoginDialog.class);
      }
      startActivity(i);
    }
  };

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    init();
  }

  private void init() {
    // 优化版Imageloader中显示图片
    ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
        getActivity().getApplicationContext(), R.drawable.eynb_main_poster_default);
    imageTagFactory.setDefaultImageResId(R.drawable.eynb_main_poster_default); // 加载中显示的图片
    imageTagFactory.setErrorImageId(R.drawable.eynb_main_poster_default);
    img_head.setTag(imageTagFactory.build(imgUrl,
        getActivity().getApplicationContext()));
    MainApplication.getImageManager().getLoader().load(img_head);
  }
}
