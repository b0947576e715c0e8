/* Stand-in for the bottom sheet menu library, which no registry serves here. */
package com.kennyc.bottomsheet;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface BottomSheetListener {
    void onSheetShown(@NonNull BottomSheetMenuDialogFragment bottomSheet, @Nullable Object object);

    void onSheetItemSelected(@NonNull BottomSheetMenuDialogFragment bottomSheet, MenuItem item, @Nullable Object object);

    void onSheetDismissed(@NonNull BottomSheetMenuDialogFragment bottomSheet, @Nullable Object object, int dismissEvent);
}
