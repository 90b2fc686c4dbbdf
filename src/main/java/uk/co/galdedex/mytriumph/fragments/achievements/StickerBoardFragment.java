/*
 * Shows the signed-in rider's sticker board as a grid of sticker groups. onActivityCreated binds
 * the views, registers this fragment as listener on a new RideRequestManager, asks it for the
 * board of the stored profile's bikerId and shows a loading dialog. The reply reaches onSuccess,
 * as an object holding a "stickerboard" array, or onArraySuccess, as a bare array; both hand the
 * array to loadStickers, which hides the dialog, builds StickerGroup objects, sorts them and
 * installs a StickerAdapter on the grid. onError hides the dialog and toasts the message instead.
 */
package uk.co.galdedex.mytriumph.fragments.achievements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.adapters.StickerAdapter;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.core.managers.ride.RideRequestManager;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

public class StickerBoardFragment extends BaseFragment implements RideRequestManager.RideArrayCallback {

    private View rootView;
    private LoadingDialog loadingView;
    private RideRequestManager presenter;
    private UserSession bikerProfile;
    private GridView gridView;
    private List<StickerGroup> stickers;
    private StickerAdapter stickerAdapter;
    private ImageView stickerImage;


    public StickerBoardFragment() {
        this.rootView = null;
    }

    @Override
    public void onBackPressed2() {
        super.onBackPressed2();
        // Back from the board is routed by the navigator to destination 0, after the base class
        // has handled the press.
        navigator.navigateTo(0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logInfo("AchievementsFrag", "MyProfileFrag -> onCreateView()");
        // rootView is kept so that bindViews, which runs later in onActivityCreated, can look up
        // the grid and the overlay image in it.
        rootView = inflater.inflate(R.layout.achievements_frag, null);
        setHasOptionsMenu(true);
        return rootView;
    }



    private void bindViews() {
        this.gridView = rootView.findViewById(R.id.lg_stickes);
        stickerImage = rootView.findViewById(R.id.img_continer);
    }

    /**
     * Builds a new list on each call, so a second response replaces the board rather than adding
     * to it.
     */
    private void loadStickers(JSONArray jsonArray) {

        loadingView.hide();

        stickers = new ArrayList<StickerGroup>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {

                List<Sticker> images = new ArrayList<Sticker>();
                StickerGroup stickergroup = new StickerGroup();
                JSONObject stickers_obj = jsonArray.getJSONObject(i);
                // getInt throws when "count" is missing or not numeric; the catch below then ends
                // parsing, and no new adapter is set on the grid.
                stickergroup.setCount(stickers_obj.getInt("count"));

                stickergroup.setDescription(stickers_obj.optString("description"));
                JSONArray images_arr = stickers_obj.optJSONArray("images");

                // Each element of the group's "images" array becomes one Sticker; an element
                // without "url" gets the empty string from optString.
                for (int j = 0; j < images_arr.length(); j++) {
                    JSONObject images_obj = images_arr.getJSONObject(j);
                    Sticker sticker = new Sticker();
                    sticker.imageUrl = images_obj.optString("url");
                    images_obj.optString("url");
                    images.add(sticker);
                }
                stickergroup.setImages(images);
                stickers.add(stickergroup);

                Logger.logVerbose("Sticker Size", "--->" + stickers.size());
            }
            // Sorting happens before the adapter is built, so the grid's first cell holds the
            // group with the largest count.
            Collections.sort(stickers, new StickerComparator());

            stickerAdapter = new StickerAdapter(getActivity(), stickers, "Sticker");
            gridView.setAdapter(stickerAdapter);
            stickerAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    // Sorts sticker groups by count, highest first
    class StickerComparator  implements Comparator<StickerGroup> {
        @Override
        public int compare(StickerGroup rh, StickerGroup lh) {
            // Returns 1 when the first group's count is smaller, which places it later; for counts
            // 2 and 5, compare gives 1 and the order becomes 5, 2, while equal counts give 0.
            return rh.getCount() < lh.getCount() ? 1 : (rh.getCount() == lh.getCount() ? 0 : -1);
        }
    }

    @Override
    public void onError(String s) {
        loadingView.hide();
        Toast.makeText(getActivity(), "" + s, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onUpdate(Object o) {
        super.onUpdate(o);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a MaximusMainActivity; the cast throws for any other activity, and the
        // navigator used by onBackPressed2 comes from it.
        this.activity = (MaximusMainActivity) getActivity();
        navigator = activity.getFragmentNavigator();
        activity.setSelectedNavItem(R.id.nav_acheivements);


        // Runs before the click listeners below are attached, because they use gridView and
        // stickerImage, which are set only here.
        bindViews();
        presenter = new RideRequestManager();
        presenter.setResponseListener(this);

        bikerProfile = SecurePrefs.getInstance().getUserProfile();
        // The reply handlers call loadingView.hide(), so they rely on the reply arriving after
        // loadingView is assigned two lines further down.
        presenter.requestStickers("https://api.rideapp.example/coreapi-v4/api/analytics/bikers/" + bikerProfile.bikerId + "/sticker_board");
        loadingView = new LoadingDialog(getActivity());
        loadingView.show(true);

        // Tapping the image fades it out and sets it GONE, so it stays hidden until the view is
        // rebuilt.
        stickerImage.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                Animation stickerAnim = AnimationUtils.loadAnimation(getActivity(),R.anim.anim_fade_out);
                stickerImage.setAnimation(stickerAnim);
                stickerImage.setVisibility(View.GONE);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            // getJSONArray throws if the key is absent; the exception is printed and the grid is
            // left as it was.
            loadStickers(result.getJSONArray("stickerboard"));
            Logger.logVerbose("Sticker Response", "--->" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onArraySuccess(JSONArray result) {
        try {
            loadStickers(result);
            Logger.logVerbose("Sticker Response", "--->" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
