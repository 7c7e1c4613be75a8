/*
 * Shows a store screen with three paid unlocks, each on a card whose buy button asks MainActivity
 * to start a purchase for a fixed product id string. The ownership flags are read from
 * MainActivity once, when the view is built. Cards for owned items are removed from the layout,
 * and a message appears only when all three are owned. The hide methods let other code remove one
 * card later without rebuilding the view.
 */
package com.ixterex.workit.premium;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;

public class FeatureFragment extends Fragment {

  /**
   * Copies of MainActivity's ownership state taken in onCreateView; the hide methods change card
   * visibility but do not update these flags.
   */
  private boolean themesUnlocked;
  private boolean adsRemoved;
  private boolean bodyStatsUnlocked;

  /**
   * These stay null until onCreateView has run, which is why each hide method checks for null
   * before touching its card.
   */
  CardView bodyStatsCard, themeCard, removeAdsCard;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    ((MainActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(false);
    getArguments();

    themesUnlocked = ((MainActivity) getActivity()).isThemeBundleOwned();
    adsRemoved = ((MainActivity) getActivity()).isAdsRemoved();
    bodyStatsUnlocked = ((MainActivity) getActivity()).isBodyStatsOwned();

    View view = inflater.inflate(R.layout.fragment_feature, container, false);
    getActivity().setTitle("Choose Features to Unlock");
    bodyStatsCard = (CardView) view.findViewById(R.id.body_stats_card);
    themeCard = (CardView) view.findViewById(R.id.theme_card);
    removeAdsCard = (CardView) view.findViewById(R.id.remove_ads_card);

    Button buyBodyStats = (Button) view.findViewById(R.id.buy_body_stats_button);
    // Each button sends its own product id string to MainActivity.launchPurchase at click time, so
    // getActivity() must still return MainActivity when it is tapped.
    buyBodyStats.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((MainActivity) getActivity()).launchPurchase("body_stats_sku");
      }
    });

    Button buyThemeBundle = (Button) view.findViewById(R.id.buy_theme_bundle);
    buyThemeBundle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((MainActivity) getActivity()).launchPurchase("theme_bundle_1_sku");
      }
    });

    Button buyRemoveAds = (Button) view.findViewById(R.id.buy_remove_ads);
    buyRemoveAds.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((MainActivity) getActivity()).launchPurchase("remove_ads");
      }
    });


    // GONE removes an owned item's card from the layout entirely, so the cards that remain close
    // up the space.
    if (!adsRemoved) {
      removeAdsCard.setVisibility(View.VISIBLE);
    } else {
      removeAdsCard.setVisibility(View.GONE);
    }

    if (!bodyStatsUnlocked) {
      bodyStatsCard.setVisibility(View.VISIBLE);
    } else {
      bodyStatsCard.setVisibility(View.GONE);
    }
    if (!themesUnlocked) {
      themeCard.setVisibility(View.VISIBLE);
    } else {
      themeCard.setVisibility(View.GONE);
    }

    TextView emptyText = (TextView) view.findViewById(R.id.empty_text_view);
    // The message appears only when all three flags are true; for example, with ads removed and
    // body stats owned but themes not, the theme card stays visible and the message is hidden.
    if(bodyStatsUnlocked && adsRemoved && themesUnlocked) {
      emptyText.setVisibility(View.VISIBLE);
    } else {
      emptyText.setVisibility(View.GONE);
    }


    return view;
  }

  /**
   * Can be called before or after the view exists; before onCreateView the card is null and
   * nothing happens.
   */
  public void hideRemoveAds() {
    if(removeAdsCard != null) {
      removeAdsCard.setVisibility(View.GONE);
    }
  }

  public void hideBodyStats() {
    if(bodyStatsCard != null) {
      bodyStatsCard.setVisibility(View.GONE);
    }
  }

  public void hideThemeCard() {
    if(themeCard != null) {
      themeCard.setVisibility(View.GONE);
    }
  }

  @Override
  public void onResume() {

    // getActivity() is null once the fragment is detached, so the navigation highlight is only set
    // while it is attached.
    if(getActivity() != null) {
      ((MainActivity) getActivity()).setCheckedNavigationItem(R.id.premiumShop);
    }
    super.onResume();
  }
}
