/*
 * Lists every stored sale with a total quantity and a total price, and exports the sales as a PDF
 * table. onCreateView sets up the views and the adapter, then loadTransactions reads sales_table
 * into the transactions field and gives it to the adapter. The static printTransactions later
 * reads that same list, plus the date and aggregatePrice fields, so it needs onCreateView to have
 * run first. The PDF goes to MediaStore on Q and later and to a public Documents folder on older
 * versions, then a viewer is opened. Clicking a list item shows a dialog that offers an email
 * request.
 */
package com.brinorel.ui.transactions;

import static android.content.ContentValues.TAG;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;

import com.google.android.material.imageview.ShapeableImageView;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.brinorel.R;
import app.transactions.storage.TransactionsCallback;
import app.transactions.storage.TransactionsExportListener;
import data.store.StoreDaoImpl;
import data.model.ProductEntry;
import com.brinorel.database.Database;
import ui.inventory.InventoryAdapter;
import ui.inventory.SaleAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class TransactionsFragment extends Fragment implements InventoryAdapter.OnItemClickListener {
    /**
     * Scratch fields for printTransactions. On each row all five are set to the same entry, and
     * each supplies one column.
     */
    public ProductEntry codeItem, amountItem, weightItem, priceItem, dateItem;
    /**
     * Set when the fragment is constructed. It is used in the PDF date line and, before Q, in the
     * file name.
     */
    public Date date = new Date();
    public SaleAdapter adapter;
    public TextView countView;
    public TextView totalView;
    public RecyclerView recyclerView;
    public ShapeableImageView pdfButton;
    /**
     * Text form of getSalesTotal, set in onCreateView and printed as the PDF footer.
     */
    public String aggregatePrice;
    /**
     * Null until loadTransactions runs, and replaced with a new list on every reload.
     */
    public List<ProductEntry> transactions;
    /**
     * Set only on the pre-Q path. The Q+ path writes through a content Uri instead.
     */
    public File pdfFile;
    public FileOutputStream pdfStream;

    public TransactionsFragment() {
    }

    /**
     * Writes all loaded sales into a PDF and opens it in a viewer. FileNotFoundException comes
     * from opening the pre-Q file. DocumentException comes from binding the writer or opening the
     * document, which happen outside the try.
     */
    public static void printTransactions(TransactionsFragment fragment) throws DocumentException, FileNotFoundException {
        Objects.requireNonNull(fragment);
        String pdfFileName = "Transactions.pdf";
        Uri savedPdfUri = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            try {
                ContentResolver resolver = fragment.getActivity().getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "Transaction PDFs.pdf");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                // The MediaStore entry is placed under the shared Documents directory in its own
                // subfolder.
                String relativeLocation = Environment.DIRECTORY_DOCUMENTS + File.separator + "Micro Business Assistant/";
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);
                final Uri contentUri = MediaStore.Files.getContentUri("external");
                Uri pdfUri = resolver.insert(contentUri, contentValues);
                // If the insert or the open throws, the export ends after the error toast.
                fragment.pdfStream = (FileOutputStream) resolver.openOutputStream(pdfUri);
                // Kept so the viewer step can open the MediaStore Uri, since pdfFile is never set
                // on this path.
                savedPdfUri = pdfUri;
                Toast.makeText(fragment.getContext(), "Success saving Transaction Q+", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(fragment.getContext(), "Error saving Transaction Q+", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "printTransaction: Error in Q+:" + e);
                return;
            }
        } else {
            // The pre-Q file name is the fragment date's text followed directly by
            // "Transactions.pdf".
            String pdfDate = fragment.date + pdfFileName;
            String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();
            File dir = new File(root, "Micro Business Assistant/" + "Transaction Files");
            // If the folder is missing and mkdirs fails, only a toast appears. Opening the stream
            // then throws FileNotFoundException to the caller.
            if (!dir.exists() && !dir.mkdirs()) {
                Toast.makeText(fragment.getContext(), "Folder doesn't exist,try again", Toast.LENGTH_LONG).show();
            }
            fragment.pdfFile = new File(dir, pdfDate);
            fragment.pdfStream = new FileOutputStream(fragment.pdfFile);
            Toast.makeText(fragment.getContext(), "Transactions saved successfully", Toast.LENGTH_SHORT).show();
        }
        Document document = new Document(PageSize.A4);
        // Five equal relative widths, so each column takes one fifth of the table.
        float[] pointColumnWidths = {3F, 3F, 3F, 3F, 3F};
        PdfPTable table = new PdfPTable(pointColumnWidths);
        // The default cell is the template for every addCell(String) call, so its alignment and 50
        // pt height must be set before any cell is added.
        PdfPCell cell = table.getDefaultCell();
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setFixedHeight(50);
        table.setTotalWidth(PageSize.A4.getWidth());
        table.setWidthPercentage(100);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell("Code:");
        table.addCell("Amount:");
        table.addCell("Weight");
        table.addCell("Price:");
        table.addCell("Date:");
        // The first row repeats as a header on each page the table spans.
        table.setHeaderRows(1);
        // Row 0 is the header just added. Its cells are shaded gray to set them apart from the
        // data.
        PdfPCell[] cells = table.getRow(0).getCells();
        for (int j = 0; j < cells.length; j++) {
            cells[j].setBackgroundColor(BaseColor.LIGHT_GRAY);
        }
        // Each entry adds five cells, which fills exactly one row. An empty list yields a table
        // with only the header.
        for (int i = 0; i < fragment.transactions.size(); i++) {
            fragment.codeItem = fragment.transactions.get(i);
            fragment.amountItem = fragment.transactions.get(i);
            fragment.weightItem = fragment.transactions.get(i);
            fragment.priceItem = fragment.transactions.get(i);
            fragment.dateItem = fragment.transactions.get(i);
            String code = fragment.codeItem.code;
            String amount = fragment.amountItem.amount;
            String weight = fragment.weightItem.weight;
            String price = fragment.priceItem.price;
            // String.valueOf turns a null date, which loadTransactions allows, into the text
            // "null" instead of failing.
            String date = String.valueOf(fragment.dateItem.date);
            table.addCell(code);
            table.addCell(String.valueOf(amount));
            table.addCell(String.valueOf(weight));
            table.addCell(String.valueOf(price));
            table.addCell(date);
        }
        // The writer must be bound to the stream before document.open, or nothing reaches the
        // output.
        PdfWriter.getInstance(document, fragment.pdfStream);
        document.open();
        Font dateFont = new Font(Font.FontFamily.HELVETICA, 20, Font.NORMAL, BaseColor.BLACK);
        Font textFont = new Font(Font.FontFamily.COURIER, 15, Font.NORMAL, BaseColor.BLACK);
        try {
            Paragraph title = new Paragraph("Micro Business Solutions", textFont);
            title.setAlignment(Element.ALIGN_CENTER);
            document.add(title);
            // The date line is built here but added after the title. The add calls fix the page
            // order: title, date, table, total.
            Paragraph dateLine = new Paragraph("Transactions As Per Date: " + fragment.date + " \n\n", dateFont);
            dateLine.setAlignment(Element.ALIGN_CENTER);
            Paragraph totalLine = new Paragraph("Aggregate Sale Price:" + fragment.aggregatePrice, textFont);
            totalLine.setAlignment(Element.ALIGN_LEFT);
            document.add(dateLine);
            document.add(table);
            document.add(totalLine);
            document.close();
        } catch (Exception e) {
            Toast.makeText(fragment.getContext(), "Error saving Transaction", Toast.LENGTH_SHORT).show();
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // On Q+ the PDF lives in MediaStore, so open its content Uri instead of a file
            Uri docUri = savedPdfUri != null ? savedPdfUri : FileProvider.getUriForFile(fragment.getContext(),
                    fragment.getActivity().getPackageName() + ".provider", fragment.pdfFile);
            Intent docIntent = new Intent(Intent.ACTION_VIEW);
            docIntent.setData(docUri);
            docIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fragment.startActivity(docIntent);
        } else {
            // Before N a plain file Uri is allowed, and the chooser lets the user pick a PDF
            // viewer.
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.setDataAndType(Uri.fromFile(fragment.pdfFile), "application/pdf");
            Intent openFile = Intent.createChooser(pdfIntent, "Open File");
            openFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fragment.startActivity(openFile);
        }
    }


    /**
     * Reads every row of sales_table into new ProductEntry objects. It then swaps the result into
     * the adapter and redraws, on the calling thread.
     */
    public final void loadTransactions() {
        StoreDaoImpl dao = (StoreDaoImpl) Database.getInstance(getContext()).getDao();
        Objects.requireNonNull(dao);
        // An acquired query takes no bind arguments and goes back to Room's pool through release
        // in finally.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from sales_table", 0);
        Cursor cursor = dao.db.query(query);
        try {
            // A missing column throws here, and the finally block still closes the cursor and
            // releases the query.
            final int codeIndex = cursor.getColumnIndexOrThrow("mCode");
            final int amountIndex = cursor.getColumnIndexOrThrow("mamount");
            final int weightIndex = cursor.getColumnIndexOrThrow("mweight");
            final int priceIndex = cursor.getColumnIndexOrThrow("msaleprice");
            final int dateIndex = cursor.getColumnIndexOrThrow("mdate");
            transactions = new ArrayList<ProductEntry>(cursor.getCount());
            while (cursor.moveToNext()) {
                final ProductEntry temp = new ProductEntry();
                temp.code = cursor.getString(codeIndex);
                temp.amount = cursor.getString(amountIndex);
                temp.weight = cursor.getString(weightIndex);
                temp.price = cursor.getString(priceIndex);
                // Dates are stored as epoch milliseconds. A NULL column stays null instead of
                // becoming a date at time zero.
                final Long tempDate = cursor.isNull(dateIndex) ? null : cursor.getLong(dateIndex);
                temp.date = tempDate == null ? null : new Date(tempDate);
                transactions.add(temp);
            }
        } finally {
            cursor.close();
            query.release();
        }
        // The adapter gets the same list object as the transactions field, and
        // notifyDataSetChanged redraws every row.
        adapter.items = transactions;
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transactions, container, false);
        recyclerView = view.findViewById(R.id.transaction_recyclerView);
        countView = view.findViewById(R.id.itemTransactionCount);
        totalView = view.findViewById(R.id.itemTransactionTotals);
        pdfButton = view.findViewById(R.id.transactionPdf);
        // The total is read once when the view is created, so a sale recorded later shows in the
        // PDF only after the view is rebuilt.
        aggregatePrice = String.valueOf(Database.getInstance(getContext()).getDao().getSalesTotal());
        recyclerView.setOnCreateContextMenuListener(this);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter must exist before loadTransactions, which assigns adapter.items.
        adapter = new SaleAdapter(getContext(),new TransactionsCallback(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        loadTransactions();
        // The count is the sum of the amount column, not the row count. For example, three sales
        // stored with amount "1" give 3. On an empty table the sum is NULL, which getInt reads as
        // 0.
        int count = 0;
        Database database = Database.getInstance(getContext());
        StoreDaoImpl dao = (StoreDaoImpl) database.getDao();
        Objects.requireNonNull(dao);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT sum(mamount) from sales_table", 0);
        Cursor dataCount = dao.db.query(query);
        try {
            if (dataCount.moveToFirst()) {
                count = dataCount.getInt(0);
            }
        } finally {
            dataCount.close();
            query.release();
        }
        // This queries getSalesTotal a second time, here as an int for the on-screen total.
        int aggregateTotal = database.getDao().getSalesTotal();
        countView.setText(String.valueOf(count));
        totalView.setText(String.valueOf(aggregateTotal));
        // The listener receives this fragment, which gives it access to the fields the PDF export
        // reads.
        pdfButton.setOnClickListener(new TransactionsExportListener(this));
        return view;
    }

    /**
     * Every item, whatever its position, shows the same dialog. The positive button opens an email
     * chooser and the negative button cancels with a toast.
     */
    @Override
    public void onItemClick(int position) {


        Log.d(TAG, "onItemClick: Position" + position);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Remote Business");
                builder.setMessage(R.string.pro_alert_message);
                builder.setPositiveButton("SEND REQUEST", (dialog, which) -> {
                    try {
                        String[] to = {"support@business.example"};
                        String[] cc = {"owner@business.example"};
                        Intent mEmail = new Intent(Intent.ACTION_SEND);
                        mEmail.setType("text/html");
                        mEmail.putExtra(Intent.EXTRA_CC, cc);
                        mEmail.putExtra(Intent.EXTRA_EMAIL, to);
                        mEmail.putExtra(Intent.EXTRA_SUBJECT, "Micro Business Assistant: Sign Receipt");
                        mEmail.putExtra(Intent.EXTRA_TEXT, "Request Pro");
                        // If no app can send the email, the exception is only logged and the
                        // dialog flow ends.
                        startActivity(Intent.createChooser(mEmail, "Send Email"));
                    } catch (Exception e) {
                        Log.d(TAG, "sendEmail: Error " + e);
                    }

                })
                        .setNegativeButton("Cancel", (dialog, which) -> {
                            dialog.cancel();
                            Toast.makeText(getContext(), "Request Pro for Print Receipts ", Toast.LENGTH_LONG).show();
                        })
                        .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 100 reloads the list, whatever the result code is.
        if (requestCode == 100) {
            loadTransactions();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. An empty result array is reported as denied.
        if (requestCode == 111) {
            Toast.makeText(getActivity(), (grantResults.length > 0 && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) ? "Permission GRANTED" : "Permission DENIED", Toast.LENGTH_LONG).show();
        }
    }
}
