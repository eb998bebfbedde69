/*
 * Reads and writes product specification content in a SQLite database: main categories, their sub
 * categories, photo rows and name/content texts in two languages. Reads start at findAll, which
 * walks MAINCATEGORY rows and, for each one, queries its texts, its photos by IMAGEID and its sub
 * categories; these in turn query their own texts and photos, so one call issues several nested
 * queries. Writes go the other way: updateMainCategory stores a category with its first photo, its
 * texts and its sub categories. The list and text batch methods wrap these writes in one
 * transaction on the database passed to the constructor.
 */
package com.fennolio.amiinsurance.common.productspecDAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennolio.amiinsurance.model.common.Language;
import com.fennolio.amiinsurance.model.productspec.MainCategory;
import com.fennolio.amiinsurance.model.productspec.NameText;
import com.fennolio.amiinsurance.model.productspec.PhotoImage;
import com.fennolio.amiinsurance.model.productspec.SubCategory;
import com.annimon.stream.Stream;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ProductSpecDAO {

    /**
     * Shared by every query and write. The batch methods open their transaction on it, so the
     * single-item writes they call run inside that transaction.
     */
    private SQLiteDatabase database;

    public ProductSpecDAO(SQLiteDatabase database) {
        this.database = database;
    }

    // column is always an internal constant; only the value is bound
    private List<NameText> findAllNameText(String id, String column) {
        List<NameText> nameTextList = new ArrayList<>();
        // Passing a null id binds the literal text "null", since String.valueOf is given a null
        // String.
        Cursor cursor = database.rawQuery("SELECT * FROM NAMETEXT WHERE " + column + " = ?", new String[]{String.valueOf(id)});
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop never
        // runs and an empty list is returned; the other readers behave the same way.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String name = cursor.getString(cursor.getColumnIndex("NAME_TEXT"));
            String content = cursor.getString(cursor.getColumnIndex("CONTENT_TEXT"));
            String language = cursor.getString(cursor.getColumnIndex("LANGUAGE"));
            NameText nameText;
            // Only a case-insensitive match to the string of Language.ENGLISH maps to ENGLISH;
            // every other value, for example "french", becomes MYANMAR.
            if (language.equalsIgnoreCase(Language.ENGLISH.toString())) {
                nameText = new NameText(name, content, Language.ENGLISH);
            } else {
                nameText = new NameText(name, content, Language.MYANMAR);
            }
            nameTextList.add(nameText);
            cursor.moveToNext();
        }
        cursor.close();
        return nameTextList;
    }

    /**
     * Each row overwrites mainCategory, so with two rows for the product the second row read is
     * returned and the first is dropped; with no rows the result is null. Every row read still
     * runs its text, photo and sub category queries.
     */
    public MainCategory findAll(String productId) {
        Cursor cursor = database.rawQuery("SELECT ID,ORDERNUMBER,IMAGEID FROM MAINCATEGORY WHERE PRODUCTID = ?", new String[]{String.valueOf(productId)});
        cursor.moveToFirst();
        MainCategory mainCategory = null;
        while (!cursor.isAfterLast()) {
            mainCategory = new MainCategory();
            String id = cursor.getString(cursor.getColumnIndex("ID"));
            String imageId = cursor.getString(cursor.getColumnIndex("IMAGEID"));
            mainCategory.setId(id);
            mainCategory.setOrdernumber(cursor.getInt(cursor.getColumnIndex("ORDERNUMBER")));
            // Texts are matched on MAINCATEGORYID. Sub category texts are stored with that column
            // empty, so they are not picked up here.
            mainCategory.setNameTextList(findAllNameText(id, "MAINCATEGORYID"));
            mainCategory.setPhotoImageList(findAllPhoto(imageId));
            mainCategory.setSubCategoryList(findAllSubCategory(id));
            cursor.moveToNext();
        }
        cursor.close();
        return mainCategory;
    }

    /**
     * Reads only ID and VERSION of every MAINCATEGORY row, in no set order, into MainCategory
     * objects built from those two values.
     */
    public List<MainCategory> findAllMainCategoryVersion() {
        List<MainCategory> mainCategoryList = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT ID,VERSION FROM MAINCATEGORY", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String id = cursor.getString(cursor.getColumnIndex("ID"));
            int version = cursor.getInt(cursor.getColumnIndex("VERSION"));
            mainCategoryList.add(new MainCategory(id, version));
            cursor.moveToNext();
        }
        cursor.close();
        return mainCategoryList;
    }

    /**
     * Same as findAllMainCategoryVersion, but for NAMETEXT, covering the texts of both main and
     * sub categories.
     */
    public List<NameText> findAllNameTextVersion() {
        List<NameText> nameTextList = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT ID,VERSION FROM NAMETEXT", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String id = cursor.getString(cursor.getColumnIndex("ID"));
            int version = cursor.getInt(cursor.getColumnIndex("VERSION"));
            nameTextList.add(new NameText(id, version));
            cursor.moveToNext();
        }
        cursor.close();
        return nameTextList;
    }

    /**
     * Returns every PHOTOIMAGE row whose ID equals the given IMAGEID, lowest ORDERNUMBER first,
     * each built from its name, path and order.
     */
    public List<PhotoImage> findAllPhoto(String photoImageId) {
        List<PhotoImage> photoImageList = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM PHOTOIMAGE WHERE ID = ? ORDER BY ORDERNUMBER ASC", new String[]{String.valueOf(photoImageId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String name = cursor.getString(cursor.getColumnIndex("NAME"));
            String imagePath = cursor.getString(cursor.getColumnIndex("IMAGEPATH"));
            int order = cursor.getInt(cursor.getColumnIndex("ORDERNUMBER"));
            photoImageList.add(new PhotoImage(name, imagePath, order));
            cursor.moveToNext();
        }
        cursor.close();
        return photoImageList;
    }

    /**
     * Sub categories come back ordered by ORDERNUMBER ascending, each with its texts matched on
     * SUBCATEGORYID and its photos looked up by the row's IMAGEID. A row stored without an IMAGEID
     * gives a null here, which findAllPhoto binds as the text "null".
     */
    public List<SubCategory> findAllSubCategory(String mainCategoryId) {
        List<SubCategory> subCategoryList = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM SUBCATEGORY WHERE MAINCATEGORYID = ? ORDER BY ORDERNUMBER ASC", new String[]{String.valueOf(mainCategoryId)});
        cursor.moveToFirst();
        SubCategory subCategory;
        while (!cursor.isAfterLast()) {
            subCategory = new SubCategory();
            String id = cursor.getString(cursor.getColumnIndex("ID"));
            int orderNumber = cursor.getInt(cursor.getColumnIndex("ORDERNUMBER"));
            subCategory.setNameTextList(findAllNameText(id, "SUBCATEGORYID"));
            subCategory.setPhotoImageList(findAllPhoto(cursor.getString(cursor.getColumnIndex("IMAGEID"))));
            subCategory.setOrder(orderNumber);
            subCategoryList.add(subCategory);
            cursor.moveToNext();
        }
        cursor.close();
        return subCategoryList;
    }

    /**
     * Every category and its nested rows are written inside one transaction and committed
     * together, or rolled back together when one of them throws. Each insert uses
     * CONFLICT_REPLACE, so sending an existing ID again overwrites that row.
     */
    public void updateMainCategories(List<MainCategory> mainCategoryList) {
        database.beginTransaction();
        System.out.println("Main Category Database Transaction is Started...");
        try {
            Stream.of(mainCategoryList).forEach(mainCategory -> {
                updateMainCategory(mainCategory);
            });
            database.setTransactionSuccessful();
        } finally {
            // endTransaction runs even when a write throws, so no transaction is left open; if
            // setTransactionSuccessful was not reached, everything written since beginTransaction
            // is rolled back.
            database.endTransaction();
        }
        System.out.println("Main Category Database Transaction is Ended...");
    }

    /**
     * Writes one main category and everything under it with CONFLICT_REPLACE, in this order: the
     * MAINCATEGORY row, its first photo, its texts, then each sub category with its photo and
     * texts. The category must have a product and at least one photo, since both are read without
     * a check. Only get(0) of the photo list is stored, so any further photos are not written.
     */
    public void updateMainCategory(MainCategory mainCategory) {
        // MainCategory is inserted
        ContentValues contentValues = new ContentValues();
        contentValues.put("ID", mainCategory.getId());
        contentValues.put("ORDERNUMBER", mainCategory.getOrdernumber());
        contentValues.put("IMAGEID", mainCategory.getPhotoImageList().get(0).getId());
        contentValues.put("VERSION", mainCategory.getVersion());
        contentValues.put("PRODUCTID", mainCategory.getProduct().getId());
        // insertWithOnConflict returns the new row ID, or -1 on failure, so the message is printed
        // only for a positive ID. A failed insert is not reported, and the method carries on.
        if (database.insertWithOnConflict("MAINCATEGORY", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE) > 0) {
            System.out.println(mainCategory.getId() + " MAINCATEGORY insert success...");
        }

        /**
         * One PhotoImage is Included
         */
        PhotoImage photoImage = mainCategory.getPhotoImageList().get(0);
        ContentValues values = new ContentValues();
        values.put("ID", photoImage.getId());
        values.put("NAME", photoImage.getName());
        values.put("IMAGEPATH", photoImage.getImagePath());
        values.put("ORDERNUMBER", photoImage.getOrdernumber());
        values.put("VERSION", photoImage.getVersion());
        if (database.insertWithOnConflict("PHOTOIMAGE", null, values, SQLiteDatabase.CONFLICT_REPLACE) > 0) {
            System.out.println("MAINCATEGORY's PHOTOIMAGE insert success...");
        }
        // Main category texts store the category ID in MAINCATEGORYID and an empty SUBCATEGORYID,
        // which is what lets findAllNameText tell the two kinds apart.
        Stream.of(mainCategory.getNameTextList())
                .forEach(nameText -> {
                    String name = "";
                    String content = "";
                    try {
                        // Values arrive URL-encoded. For example, name "Fire%20cover" decodes to
                        // "Fire cover", and content "say+%22yes%22" decodes to say "yes" and is
                        // stored as say 'yes'. If decoding throws an IOException, the row is still
                        // written with empty strings. A malformed escape throws
                        // IllegalArgumentException instead, which is not caught here and leaves
                        // this method.
                        name = URLDecoder.decode(nameText.getName(), "UTF-8");
                        content = URLDecoder.decode(nameText.getContent(), "UTF-8");
                        content = content.replace("\"", "'");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ContentValues nameTextValues = new ContentValues();
                    nameTextValues.put("ID", nameText.getId());
                    nameTextValues.put("NAME_TEXT", name);
                    nameTextValues.put("CONTENT_TEXT", content);
                    nameTextValues.put("LANGUAGE", nameText.getLanguage().name());
                    nameTextValues.put("MAINCATEGORYID", mainCategory.getId());
                    nameTextValues.put("SUBCATEGORYID", "");
                    nameTextValues.put("VERSION", nameText.getVersion());
                    if (database.insertWithOnConflict("NAMETEXT", null, nameTextValues, SQLiteDatabase.CONFLICT_REPLACE) > 0) {
                        System.out.println("MAINCATEGORY's NAMETEXT insert success...");
                    }
                });
        // Each sub category row is linked to this category through MAINCATEGORYID, and its VERSION
        // is stored whether or not it has a photo.
        Stream.of(mainCategory.getSubCategoryList()).forEach(subCategory -> {
            ContentValues subCategoryValues = new ContentValues();
            subCategoryValues.put("ID", subCategory.getId());
            subCategoryValues.put("ORDERNUMBER", subCategory.getOrder());
            subCategoryValues.put("MAINCATEGORYID", mainCategory.getId());
            // A sub category may come without a photo; then it is stored without an IMAGEID.
            boolean hasPhoto = subCategory.getPhotoImageList() != null && !subCategory.getPhotoImageList().isEmpty();
            if (hasPhoto)
                subCategoryValues.put("IMAGEID", subCategory.getPhotoImageList().get(0).getId());
            subCategoryValues.put("VERSION", subCategory.getVersion());
            if (database.insertWithOnConflict("SUBCATEGORY", null, subCategoryValues, SQLiteDatabase.CONFLICT_REPLACE) > 0) {
                System.out.println("MAINCATEGORY's SUBCATEGORY insert success...");
            }
            // As for the main category, its first photo is stored under that IMAGEID.
            if (hasPhoto) {
                PhotoImage subPhotoImage = subCategory.getPhotoImageList().get(0);
                ContentValues photoValues = new ContentValues();
                photoValues.put("ID", subPhotoImage.getId());
                photoValues.put("NAME", subPhotoImage.getName());
                photoValues.put("IMAGEPATH", subPhotoImage.getImagePath());
                photoValues.put("ORDERNUMBER", subPhotoImage.getOrdernumber());
                photoValues.put("VERSION", subPhotoImage.getVersion());
                if (database.insertWithOnConflict("PHOTOIMAGE", null, photoValues, SQLiteDatabase.CONFLICT_REPLACE) > 0) {
                    System.out.println("SUBCATEGORY's PHOTOIMAGE insert success...");
                }
            }
            // Sub category texts mirror the main category ones with the link columns swapped:
            // MAINCATEGORYID is empty and SUBCATEGORYID is set to the sub category's ID. Decoding
            // and quote replacement work as above.
            Stream.of(subCategory.getNameTextList()).forEach(nameText -> {
                String name = "";
                String content = "";
                try {
                    name = URLDecoder.decode(nameText.getName(), "UTF-8");
                    content = URLDecoder.decode(nameText.getContent(), "UTF-8");
                    content = content.replace("\"", "'");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ContentValues nameTextValues = new ContentValues();
                nameTextValues.put("ID", nameText.getId());
                nameTextValues.put("NAME_TEXT", name);
                nameTextValues.put("CONTENT_TEXT", content);
                nameTextValues.put("LANGUAGE", nameText.getLanguage().name());
                nameTextValues.put("MAINCATEGORYID", "");
                nameTextValues.put("SUBCATEGORYID", subCategory.getId());
                nameTextValues.put("VERSION", nameText.getVersion());
                if (database.insertWithOnConflict("NAMETEXT", null, nameTextValues, SQLiteDatabase.CONFLICT_REPLACE) > 0) {
                    System.out.println("SUBCATEGORY's NAMETEXT insert success...");
                }
            });

        });
    }

    /**
     * Writes one text without opening a transaction of its own, taking both link columns from the
     * text itself rather than leaving one empty. Decoding follows the same rules as in
     * updateMainCategory, so a decode that throws an IOException stores an empty name and content.
     */
    public void updateNameText(NameText nameText) {
        String name = "";
        String content = "";
        try {
            name = URLDecoder.decode(nameText.getName(), "UTF-8");
            content = URLDecoder.decode(nameText.getContent(), "UTF-8");
            content = content.replace("\"", "'");
        } catch (IOException e) {
            e.printStackTrace();
        }
        ContentValues values = new ContentValues();
        values.put("ID", nameText.getId());
        values.put("NAME_TEXT", name);
        values.put("CONTENT_TEXT", content);
        values.put("LANGUAGE", nameText.getLanguage().name());
        values.put("MAINCATEGORYID", nameText.getMainCategoryId());
        values.put("SUBCATEGORYID", nameText.getSubCategoryId());
        values.put("VERSION", nameText.getVersion());
        if (database.insertWithOnConflict("NAMETEXT", null, values, SQLiteDatabase.CONFLICT_REPLACE) > 0) {
            System.out.println(nameText.getId() + " NAMETEXT insert success...");
        }
    }

    /**
     * All texts are written in one transaction, with each row replaced by ID; a text that throws
     * rolls them all back.
     */
    public void updateNameTexts(List<NameText> nameTextList) {
        database.beginTransaction();
        System.out.println("Name Text Database Transaction is Started...");
        try {
            Stream.of(nameTextList).forEach(this::updateNameText);
            database.setTransactionSuccessful();
        } finally {
            // As in updateMainCategories, this runs even when a text throws, and it rolls back
            // unless setTransactionSuccessful was reached.
            database.endTransaction();
        }
        System.out.println("Name Text Database Transaction is Ended...");
    }

}
