package model;

/**
 * A newspaper type (NewsPaper/GetPaperTypeList): the same as PaperTypelist.
 */
public class PaperType extends PaperTypelist {
}
