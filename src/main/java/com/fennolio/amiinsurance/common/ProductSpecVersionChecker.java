package com.fennolio.amiinsurance.common;

import com.fennolio.amiinsurance.model.productspec.MainCategory;
import com.fennolio.amiinsurance.model.productspec.NameText;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductSpecVersionChecker {

    /**
     * Returns the categories whose version is strictly higher than the stored one. An equal
     * version is skipped. A category id with no entry in the map is new and is returned too.
     */
    public static List<MainCategory> getNewMainCategories(List<MainCategory> mainCategoryList, Map<String, Integer> dbMainCategoryVersions) {

        List<MainCategory> newMainCategoryList = new ArrayList<>();

        Stream.of(mainCategoryList).forEach(mainCategory -> {

            int newVersion = mainCategory.getVersion();
            Integer oldVersion = dbMainCategoryVersions.get(mainCategory.getId());

            if (oldVersion == null || newVersion > oldVersion) {
                newMainCategoryList.add(mainCategory);
            }

        });

        return newMainCategoryList;
    }

    /*Return NameTexts newer than the stored version and set their category id*/
    public static List<NameText> getNewNameTexts(MainCategory mainCategory, Map<String, Integer> dbNameTextVersions) {

        // Collects texts attached directly to the main category and texts attached to its
        // subcategories. A text id with no entry in the map is new and is returned too.
        List<NameText> newNameTextList = new ArrayList<>();
        Stream.of(mainCategory.getNameTextList()).forEach(nameText -> {

            int newVersion = nameText.getVersion();
            Integer oldVersion = dbNameTextVersions.get(nameText.getId());

            if (oldVersion == null || newVersion > oldVersion) {
                // Changes the passed-in NameText. Texts found directly under the main category get
                // only the main category id.
                nameText.setMainCategoryId(mainCategory.getId());
                newNameTextList.add(nameText);
            }
        });

        Stream.of(mainCategory.getSubCategoryList()).forEach(subCategory -> {
            Stream.of(subCategory.getNameTextList()).forEach(nameText -> {

                int newVersion = nameText.getVersion();
                Integer oldVersion =dbNameTextVersions.get(nameText.getId());

                if (oldVersion == null || newVersion > oldVersion) {
                    // Texts found under a subcategory get only the subcategory id; the main
                    // category id is not set.
                    nameText.setSubCategoryId(subCategory.getId());
                    newNameTextList.add(nameText);
                }
            });

        });

        return newNameTextList;
    }

    /*Return NameTexts newer than the stored version and set their category id*/
    public static List<NameText> getNewNameTexts(List<MainCategory> mainCategoryList, Map<String, Integer> dbNameTextVersions) {

        List<NameText> newNameTextList = new ArrayList<>();
        Stream.of(mainCategoryList).forEach(mainCategory -> {
            Stream.of(mainCategory.getNameTextList()).forEach(nameText -> {

                int newVersion = nameText.getVersion();
                Integer oldVersion = dbNameTextVersions.get(nameText.getId());

                if (oldVersion == null || newVersion > oldVersion) {
                    nameText.setMainCategoryId(mainCategory.getId());
                    newNameTextList.add(nameText);
                }
            });

            Stream.of(mainCategory.getSubCategoryList()).forEach(subCategory -> {
                Stream.of(subCategory.getNameTextList()).forEach(nameText -> {

                    int newVersion = nameText.getVersion();
                    Integer oldVersion =dbNameTextVersions.get(nameText.getId());

                    if (oldVersion == null || newVersion > oldVersion) {
                        nameText.setSubCategoryId(subCategory.getId());
                        newNameTextList.add(nameText);
                    }
                });

            });
        });

        return newNameTextList;
    }
}
