package pl.syvelia.paymentsmobile.dotpay.model.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * One instruction text with its labelled values (account, title, amount...).
 */
public class Instruction {

    private String text;
    private List<Param> params = new ArrayList<>();

    public String getText() {
        return text;
    }

    public List<Param> getParams() {
        return params;
    }
}
