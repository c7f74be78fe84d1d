/*
 * Runs the first-run introduction as a seven-page pager with one button that ends it from any
 * page. SlideAdapter builds a fresh IntroSlideFragment for each position and tells it the total
 * count. A page-change listener relabels the button on the last page, and any click on the button
 * goes through finishIntro to the home screen.
 */
package biblia.em.audio.gratis.intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import biblia.em.audio.gratis.BaseActivity;
import biblia.em.audio.gratis.DespedidosMultidao;
import biblia.em.audio.gratis.R;

/**
 * First-run introduction: the seven IntroSlideFragment pages in a ViewPager and one button that
 * ends the intro ("Pular", and "Começar" on the last page). Permission results and activity
 * results requested by a slide go back to that slide through the fragment manager.
 */
public class IntroActivity extends BaseActivity {
    /**
     * Both getCount and the last-page test in onCreate read this, so changing it moves the page
     * where the button reads "start".
     */
    private static final int SLIDE_COUNT = 7;

    /**
     * Slide pages. IntroSlideFragment acts on setUserVisibleHint, so the adapter keeps the legacy
     * behaviour that calls it when a page becomes the current one.
     */
    private static class SlideAdapter extends FragmentPagerAdapter {

        SlideAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @Override
        public Fragment getItem(int position) {
            // Position and total go to the slide so it can place itself, e.g. position 6 of 7 is
            // the last page.
            return IntroSlideFragment.newInstance(position, SLIDE_COUNT);
        }

        @Override
        public int getCount() {
            return SLIDE_COUNT;
        }
    }

    /**
     * Creates the pager and the button
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }

        ViewPager pager = findViewById(R.id.intro_pager);
        final Button button = findViewById(R.id.intro_button);
        pager.setAdapter(new SlideAdapter(getSupportFragmentManager()));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With SLIDE_COUNT 7, only position 6 gets intro_start, and positions 0 to 5 get
                // intro_skip; swiping back from the last page restores the skip label.
                button.setText(position == SLIDE_COUNT - 1 ? R.string.intro_start : R.string.intro_skip);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishIntro();
            }
        });
    }

    /**
     * Opens the home screen as a launch from the intro and closes the intro
     */
    private void finishIntro() {
        Intent intent = new Intent(this, DespedidosMultidao.class);
        // The "Ref" extra tells DespedidosMultidao that this launch came from the intro.
        intent.putExtra("Ref", "IntroActivity");
        startActivity(intent);
        // Finishing removes the intro from the back stack, so back from the home screen does not
        // return to it.
        finish();
    }
}
