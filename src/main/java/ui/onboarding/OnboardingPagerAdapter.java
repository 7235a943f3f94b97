/*
 * Supplies the onboarding ViewPager with one page per slide, built from three parallel arrays
 * where index i gives slide i's image, title and description. instantiateItem inflates and adds
 * the page and returns the view itself as the page key. destroyItem later removes that same view.
 */
package ui.onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinorel.R;

public class OnboardingPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

   public Context context;
    /**
     * Order matters here: entry i pairs with titles[i] and descriptions[i].
     */
    public int[] images = {
            R.mipmap.splash_barcode,
            R.mipmap.splash_pdf,
            R.mipmap.splash_receipt,
            R.mipmap.splash_statistics,
            R.mipmap.splash_remote,
            R.mipmap.splash_backup
    };
    public String[] titles = {
            "Add, Sell Items using Barcode",
            "Save your data to a PDF",
            "Run multiple businesses",
            "Find robust statistical data",
            "Manage a remote business",
            "Backup your data to a cloud service"
    };
    public String[] descriptions = {
            "Manage your store inventory and sales through simple barcode product scan, this enhances credibility in accounting.",
            "Generate a PDF file of the transactions/ inventory/Receipts.",
            "Add an extra business to manage more than one business at a go.",
            "Analyze the sales profit expectation with outlined graph descriptions.",
            "Manage your business from a distant location through outline of sales and inventory with Admin privileges.",
            "Easy backup your data for permanent storage to Google or Dropbox cloud services"
    };
    public LayoutInflater inflater;
public OnboardingPagerAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count comes from titles alone, so images and descriptions need at least as many
        // entries or the last pages throw ArrayIndexOutOfBoundsException.
        return titles.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This comparison works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    // One slide: the image, title and description at this index.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = LayoutInflater.from(context);
        // Inflated without attaching, so the explicit addView below adds it exactly once; the
        // pager expects this method to put the page in the container.
        View slide = inflater.inflate(R.layout.slide, container, false);
        ((ImageView) slide.findViewById(R.id.slide_image)).setImageResource(images[position]);
        ((TextView) slide.findViewById(R.id.slide_title)).setText(titles[position]);
        ((TextView) slide.findViewById(R.id.slide_description)).setText(descriptions[position]);
        container.addView(slide);
        return slide;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added for this position.
        container.removeView((View) object);
    }

}
