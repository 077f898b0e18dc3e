/*
 * Shows payment methods from a JSON array as single-choice rows in a RecyclerView and remembers
 * which row the user picked. onCreateViewHolder inflates each row, and ItemHolder looks up its
 * four views once; onBindViewHolder fills them from the JSON entry at that position. selectedIndex
 * is the shared state: row clicks write it, every bind reads it to set the radio button and
 * background, and PurchaseFragment reads it on confirm to find the chosen method.
 */
package purchase.adapter;

import android.app.Activity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fensatec.purchase.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaseMethodAdapter extends RecyclerView.Adapter<PurchaseMethodAdapter.ItemHolder> {
   public final Activity activity;
   public final JSONArray paymentMethods;

   /**
    * Position of the chosen row, or -1 while nothing is chosen; the constructor starts it at -1 so
    * no row begins checked.
    */
   public int selectedIndex;

   public PurchaseMethodAdapter(Activity activity, JSONArray paymentMethods) {
      selectedIndex = -1;
      this.activity = activity;
      this.paymentMethods = paymentMethods;
   }

   @Override
   public int getItemCount() {
      // A null array gives an empty list instead of failing, and an empty array also gives 0.
      if (paymentMethods != null && paymentMethods.length() != 0) {
         return paymentMethods.length();
      }

      return 0;
   }

   @Override
   public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
      JSONObject info = paymentMethods.optJSONObject(position);
      // opt getters are used, so a missing num reads as 0, which hides the bonus label below, and
      // missing strings read as empty.
      int num = info.optInt("num");
      String name = info.optString("pmName");
      String imageUrl = info.optString("icon");

      // The name arrives Base64-encoded; it is decoded to bytes and turned into text with the
      // platform default charset.
      holder.name.setText(new String(Base64.decode(name, Base64.DEFAULT)));

      if (num != 0) {
         // A nonzero num shows as a percent label, e.g. num 5 gives "+5%"; zero uses GONE so the
         // label takes no space.
         holder.extraInfo.setText("+" + num + "%");
         holder.extraInfo.setVisibility(View.VISIBLE);
      } else {
         holder.extraInfo.setVisibility(View.GONE);
      }

      // Glide loads the icon URL into the row asynchronously, tied to the activity's lifecycle.
      Glide.with(activity).load(imageUrl).into(holder.icon);
      // Check state and background are set on every bind because a recycled row keeps whatever its
      // last position set.
      holder.checkBox.setChecked(position == selectedIndex);
      holder.itemView.setBackgroundResource(
              selectedIndex == position ? R.drawable.fn_overseas_purchase_item_c : R.drawable.fn_overseas_purchase_item_n);

      // Set click listeners after initial setup
      holder.itemView.setOnClickListener(view -> {
         // The holder's position is read at click time rather than captured at bind time, which
         // may be stale after the list changes; redrawing all rows then unchecks the previous
         // choice.
         selectedIndex = holder.getAdapterPosition();
         notifyDataSetChanged();
      });

      holder.checkBox.setOnClickListener(view -> {
         selectedIndex = holder.getAdapterPosition();
         notifyDataSetChanged();
      });
   }

   @NonNull
   @Override
   public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fn_overseas_item_purchase_method, parent, false);
      return new ItemHolder(view);
   }

   public static class ItemHolder extends RecyclerView.ViewHolder {
      public RadioButton checkBox;
      public ImageView icon;
      public TextView name;
      public TextView extraInfo;

      public ItemHolder(@NonNull View itemView) {
         super(itemView);
         this.icon = itemView.findViewById(R.id.purchase_channel_icon);
         this.name = itemView.findViewById(R.id.purchase_channel_name);
         this.extraInfo = itemView.findViewById(R.id.purchase_extra_info);
         this.checkBox = itemView.findViewById(R.id.purchase_channel_checkbox);
      }
   }
}
