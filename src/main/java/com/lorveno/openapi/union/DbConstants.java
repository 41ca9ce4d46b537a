/*
 * Shared constants: column names of a schema table and their positions, options for naming
 * database files, and three numeric option codes. Interface fields are implicitly public, static
 * and final.
 */
package com.lorveno.openapi.union;

public interface DbConstants {

    public static interface SchemaColumns {
        public static String schemaColumn = "table_schema";
        public static String nameColumn = "name";
        public static String typeColumn = "type";

        /**
         * The indexes follow the order in which the column names are listed above: schema, name,
         * type.
         */
        public static int schemaIndex = 0;
        public static int nameIndex = 1;
        public static int typeIndex = 2;

    }

    public static interface DbNameRules {
        public static String dbSuffix = ".db";
        public static String upperCase = "upper";
        public static String lowerCase = "lower";
        public static String keepCase = "keep";
    }

    public static interface OptionCodes {
        public static int codeOne = 1;
        public static int codeTwo = 2;
        public static int codeThree = 3;
    }
}
