/*
 * Forwards a view click to one of three static item-click handlers, chosen by a kind code fixed at
 * construction. The first constructor always sets kind 2, which takes the default branch and calls
 * SubBaseProductAdapter.onItemBoxClick. The second constructor takes kind from its caller: 0
 * routes to the two-item view holder handler and 1 to the single-item one. target and holder are
 * stored as Object and cast back in onClick, so each must match the type its kind expects, or the
 * click throws ClassCastException.
 */
package ai.dordevik.anurasdk.output.async;

import android.view.View;

import com.base.subscribe.base.adapter.SubBaseProductAdapter;
import com.base.subscribe.bean.ProductEntity;
import com.base.subscribe.module.product.adapter.ProductAdapter;

public final class ProductClickHandler implements View.OnClickListener {
    // Selects which click handler onClick dispatches to
    public final int kind;
    public final Object target;
    public final Object holder;
    public final int position;
    public final ProductEntity entity;

    /**
     * The roles are swapped here: target holds the view holder and holder holds the adapter,
     * matching the argument order onItemBoxClick is called with.
     */
    public ProductClickHandler(SubBaseProductAdapter.BaseViewHolder target, SubBaseProductAdapter holder, int position, ProductEntity entity) {
        this.kind = 2;
        this.target = target;
        this.holder = holder;
        this.position = position;
        this.entity = entity;
    }

    public ProductClickHandler(ProductAdapter target, ProductEntity entity, int position, ProductAdapter.BaseProductViewHolder holder, int kind) {
        this.kind = kind;
        this.target = target;
        this.entity = entity;
        this.position = position;
        this.holder = holder;

    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                ProductAdapter.ProductTwoViewHolder.onItemClick(
                        (ProductAdapter) this.target,
                        this.entity,
                        this.position,
                        (ProductAdapter.ProductTwoViewHolder) this.holder,
                        view);
                break;
            case 1:
                ProductAdapter.ProductViewHolder.onItemClick(
                        (ProductAdapter) this.target,
                        this.entity,
                        this.position,
                        (ProductAdapter.ProductViewHolder) this.holder,
                        view);
                break;
            // Any kind other than 0 or 1 lands here, including 2 from the first constructor, so a
            // caller of the second constructor must pass 0 or 1 to reach the ProductAdapter
            // handlers.
            default:
                SubBaseProductAdapter.onItemBoxClick(
                        (SubBaseProductAdapter.BaseViewHolder) this.target,
                        (SubBaseProductAdapter) this.holder,
                        this.position,
                        this.entity,
                        view);
                break;
        }
    }
}
