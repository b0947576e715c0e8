/*
 * Lists the barcode formats the app can generate, grouped under 2D, industrial 1D and product 1D
 * headers. setBarcodesView builds a fixed list of 13 BarcodeItem entries and wraps a
 * BarcodeTypesAdapter in a SimpleSectionedRecyclerViewAdapter whose section starts are hard-coded
 * indices into that list. onCreateView attaches the result once, with pull-to-refresh switched
 * off.
 */
package net.telrario.barcode.ui.fragments.generate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.List;

import net.telrario.barcode.R;
import net.telrario.barcode.ui.adapters.BarcodeTypesAdapter;
import net.telrario.barcode.ui.adapters.SimpleSectionedRecyclerViewAdapter;
import net.telrario.barcode.ui.adapters.SimpleSectionedRecyclerViewAdapter.Section;
import net.telrario.barcode.ui.fragments.AbsBaseFragment;
import net.telrario.barcode.ui.items.BarcodeItem;

public class GenerateBarocdeTypesFragment extends AbsBaseFragment {

    RecyclerView mRecyclerView;
    private BarcodeTypesAdapter mAdapter;
    SwipeRefreshLayout mRefreshView;

    public static GenerateBarocdeTypesFragment newInstance() {
        return new GenerateBarocdeTypesFragment();
    }

    @Override
    public int getLayoutId() {

        return R.layout.common_recycler_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View root = super.onCreateView(inflater, container, savedInstanceState);

        mRefreshView = (SwipeRefreshLayout) root.findViewById(R.id.common_swipe_refresh_view);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.common_recycler_view);

        // The list is built once from fixed data and no refresh listener is set, so the swipe
        // gesture is turned off.
        mRefreshView.setEnabled(false);
        mRecyclerView.setVerticalScrollBarEnabled(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        setBarcodesView();


        return root;
    }

    /**
     * The order of the adds fixes each row's index, and the section positions below depend on it.
     * Adding, removing or reordering an entry means shifting those positions too.
     */
    public void setBarcodesView() {
        List<Section> sections = new ArrayList<Section>();
        // 16 is only the initial capacity; 13 entries are added.
        ArrayList<BarcodeItem> barcodes = new ArrayList<BarcodeItem>(16);
        // Display names are literal strings while hints come from string resources. Each item
        // carries its ZXing format, which LayoutFactory later uses to choose the creation layout.
        barcodes.add(new BarcodeItem("Qr code", mContext.getString(R.string.lbl_code_qr_hint), BarcodeFormat.QR_CODE));
        barcodes.add(new BarcodeItem("Data Matrix", mContext.getString(R.string.lbl_code_data_matrix_hint), BarcodeFormat.DATA_MATRIX));
        barcodes.add(new BarcodeItem("Aztec", mContext.getString(R.string.lbl_code_aztec_hint), BarcodeFormat.AZTEC));
        barcodes.add(new BarcodeItem("PDF 417", mContext.getString(R.string.lbl_code_pdf_417_hint), BarcodeFormat.PDF_417));

        barcodes.add(new BarcodeItem("Code 128", mContext.getString(R.string.lbl_code_128_hint), BarcodeFormat.CODE_128));
        barcodes.add(new BarcodeItem("Code 39", mContext.getString(R.string.lbl_code_39_hint), BarcodeFormat.CODE_39));
        barcodes.add(new BarcodeItem("Code 93", mContext.getString(R.string.lbl_code_93_hint), BarcodeFormat.CODE_93));
        barcodes.add(new BarcodeItem("Codabar", mContext.getString(R.string.lbl_code_codabar_hint), BarcodeFormat.CODABAR));
        barcodes.add(new BarcodeItem("ITF", mContext.getString(R.string.lbl_code_itf_hint), BarcodeFormat.ITF));

        barcodes.add(new BarcodeItem("UPC-A", mContext.getString(R.string.lbl_code_upc_a_hint), BarcodeFormat.UPC_A));
        barcodes.add(new BarcodeItem("UPC-E", mContext.getString(R.string.lbl_code_upc_e_hint), BarcodeFormat.UPC_E));
        barcodes.add(new BarcodeItem("EAN-8", mContext.getString(R.string.lbl_code_ean_8_hint), BarcodeFormat.EAN_8));
        barcodes.add(new BarcodeItem("EAN-13", mContext.getString(R.string.lbl_code_ean_13_hint), BarcodeFormat.EAN_13));


        // The 2D header covers rows 0–3 (4 items), industrial covers 4–8 (Code 128 through ITF, 5
        // items) and product covers 9–12 (4 items). The blank section at 13 equals the list size,
        // so it falls after the last row.
        Section section_2d = new Section(0, mContext.getString(R.string.lbl_barcode_2d));
        Section section_1d_industrial = new Section(4, mContext.getString(R.string.lbl_barcode_1d_industrial));
        Section section_1d_product = new Section(9, mContext.getString(R.string.lbl_barcode_1d_product));
        Section section_empty = new Section(13, "");

        sections.add(section_2d);
        sections.add(section_1d_industrial);
        sections.add(section_1d_product);

        //space for last item
        sections.add(section_empty);


        mAdapter = new BarcodeTypesAdapter(mContext, barcodes);

        Section[] dummy = new Section[sections.size()];


        // Headers here use the item_section layout, which differs from the header layout on the
        // history screen.
        SimpleSectionedRecyclerViewAdapter sectionedAdapter = new SimpleSectionedRecyclerViewAdapter(mContext, R.layout.item_section, R.id.item_section_textview, mAdapter);
        sectionedAdapter.setSections(sections.toArray(dummy));


        mRecyclerView.setAdapter(sectionedAdapter);
    }


}
