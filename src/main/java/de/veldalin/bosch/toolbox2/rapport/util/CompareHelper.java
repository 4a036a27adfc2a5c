/*
 * Shared static comparators for sorting lists: clients by name then pre-name, reports by task date
 * in either direction, and "week_year" keys newest first.
 */
package de.veldalin.bosch.toolbox2.rapport.util;

import de.veldalin.bosch.toolbox2.rapport.database.model.Report;

import java.util.Comparator;

public class CompareHelper {


    /**
     * Name and pre-name are joined without a separator and compared case-sensitively. So "Ab"+"c"
     * and "A"+"bc" compare equal, and a null part becomes the text "null".
     */
    public static Comparator<ClientListHelper> clientComparator = new Comparator<ClientListHelper>() {

        @Override
        public int compare(ClientListHelper lhs, ClientListHelper rhs) {
            String FruitName1 = lhs.getClient().getName() + lhs.getClient().getPreName();
            String FruitName2 = rhs.getClient().getName() + rhs.getClient().getPreName();

            //ascending order
            return FruitName1.compareTo(FruitName2);
        }

    };

    /**
     * Later task dates sort first. A null task date throws when getTime is called.
     */
    public static Comparator<Report> dateUpToLowComparator = new Comparator<Report>() {

        @Override
        public int compare(Report left, Report right) {
            Long session1 = left.getTaskDate().getTime();
            Long session2 = right.getTaskDate().getTime();

            //descending order
            return session2.compareTo(session1);
        }

    };

    /**
     * Earlier task dates sort first, the mirror of dateUpToLowComparator.
     */
    public static Comparator<Report> dateLowToUpComparator = new Comparator<Report>() {

        @Override
        public int compare(Report left, Report right) {
            Long session1 = left.getTaskDate().getTime();
            Long session2 = right.getTaskDate().getTime();

            //ascending order
            return session1.compareTo(session2);
        }

    };

    /**
     * Keys have the form "week_year", and newer ones sort first. Example: "5_10" against "12_10"
     * has equal years and 5 < 12, so it returns 1 and "12_10" comes first. A part that is not a
     * number throws NumberFormatException; a key without "_" throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Comparator<String> comparator = new Comparator<String>() {

        @Override
        public int compare(String left, String right) {

            // Every branch below overwrites this starting value.
            int rvalue = -1;
            String[] date1S = left.split("_");
            String[] date2S = right.split("_");


            int week1 = Integer.parseInt(date1S[0]);
            int year1 = Integer.parseInt(date1S[1]);
            int week2 = Integer.parseInt(date2S[0]);
            int year2 = Integer.parseInt(date2S[1]);

            if(year1 > year2){
                rvalue = -1;
            }
            else if(year1 < year2){
                rvalue =1;
            }
            else {
                if(week1 > week2)
                    rvalue = -1;
                else if(week1 < week2)
                    rvalue = 1;
                else
                    rvalue = 0;
            }

            return rvalue;
        }

    };

}
