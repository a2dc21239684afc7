/*
 * Holds coverage counts and completion values for one product. The Integer getters return 0 when a
 * count was never set, so callers never unbox a null. The two double setters turn NaN into 0, so
 * later arithmetic and comparisons see a real number.
 */
package com.ixsano.modules.performance.data;

import java.util.List;

public class CoveredProductItems {
    /**
     * The counts are boxed so that an absent value can be told apart from zero inside the object;
     * the getters hide that difference.
     */
    private Integer num_atmpt_ques;
    private Integer tot_mock_tests;
    private Integer tot_num_chaps;
    private Integer tot_num_pages;
    private Integer tot_num_ques;
    private Integer tot_num_sections;
    private Integer tot_read_pages;
    private double cmplt;
    private double units_cmplt;
    private List<Integer> atmpt_mock_test_ids;

    /**
     * Returns the stored list as it is, which may be null if it was never set.
     */
    public List<Integer> getAtmpt_mock_test_ids() {
        return atmpt_mock_test_ids;
    }

    public double getCmplt() {
        return cmplt;
    }

    /**
     * A null count reads as 0, so a sum over several products still works when some counts are
     * missing.
     */
    public Integer getNum_atmpt_ques() {
        if (num_atmpt_ques == null)
            return 0;

        return num_atmpt_ques;
    }

    public Integer getTot_mock_tests() {
        if (tot_mock_tests == null)
            return 0;

        return tot_mock_tests;
    }

    public Integer getTot_num_chaps() {
        if (tot_num_chaps == null)
            return 0;

        return tot_num_chaps;
    }

    public Integer getTot_num_pages() {
        if (tot_num_pages == null)
            return 0;

        return tot_num_pages;
    }

    public Integer getTot_num_ques() {
        if (tot_num_ques == null)
            return 0;

        return tot_num_ques;
    }

    public Integer getTot_num_sections() {
        if (tot_num_sections == null)
            return 0;

        return tot_num_sections;
    }

    public Integer getTot_read_pages() {
        if (tot_read_pages == null)
            return 0;

        return tot_read_pages;
    }

    public double getUnits_cmplt() {
        return units_cmplt;
    }

    public void setAtmpt_mock_test_ids(List<Integer> atmpt_mock_test_ids) {
        this.atmpt_mock_test_ids = atmpt_mock_test_ids;
    }

    /**
     * A NaN would spread through any sum and make every comparison false, so it is stored as 0.
     */
    public void setCmplt(double cmplt) {
        if (Double.isNaN(cmplt))
            this.cmplt = 0;
        else
            this.cmplt = cmplt;
    }

    public void setNum_atmpt_ques(Integer num_atmpt_ques) {
        this.num_atmpt_ques = num_atmpt_ques;
    }

    public void setTot_mock_tests(Integer tot_mock_tests) {
        this.tot_mock_tests = tot_mock_tests;
    }

    public void setTot_num_chaps(Integer tot_num_chaps) {
        this.tot_num_chaps = tot_num_chaps;
    }

    public void setTot_num_pages(Integer tot_num_pages) {
        this.tot_num_pages = tot_num_pages;
    }

    public void setTot_num_ques(Integer tot_num_ques) {
        this.tot_num_ques = tot_num_ques;
    }

    public void setTot_num_sections(Integer tot_num_sections) {
        this.tot_num_sections = tot_num_sections;
    }

    public void setTot_read_pages(Integer tot_read_pages) {
        this.tot_read_pages = tot_read_pages;
    }

    /**
     * Uses the same NaN-to-0 rule as setCmplt.
     */
    public void setUnits_cmplt(double units_cmplt) {
        if (Double.isNaN(units_cmplt))
            this.units_cmplt = 0;
        else
            this.units_cmplt = units_cmplt;
    }
}
