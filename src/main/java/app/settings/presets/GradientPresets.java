/*
 * Builds the fixed catalogue of two-colour gradient presets for the settings screen. getGradients
 * calls thirty-two factory methods and collects their results in id order from 1 to 32. Each
 * factory creates a new Gradient, gives it its numeric id and sets a start and an end colour
 * resource from the generated R.color class. No state is kept between calls, so every call returns
 * a fresh list of fresh objects that the caller can change freely.
 */
package app.settings.presets;

import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.settings.bean.Gradient;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class GradientPresets {
    // Returns a new ArrayList of 32 gradients whose positions follow the ids: index 0 holds id 1
    // and index 31 holds id 32, so a preset's list index is its id minus one. This order comes
    // from the sequence of add calls here, not from the order in which the factory methods are
    // declared below, so inserting or reordering a call shifts every later index.
    public List<Gradient> getGradients() {
        // A plain ArrayList is built on every call and returned directly, so callers may sort,
        // filter or add to it without affecting the list the next call produces.
        List<Gradient> gradients = new ArrayList<>();
        gradients.add(createGradient1());
        gradients.add(createGradient2());
        gradients.add(createGradient3());
        gradients.add(createGradient4());
        gradients.add(createGradient5());
        gradients.add(createGradient6());
        gradients.add(createGradient7());
        gradients.add(createGradient8());
        gradients.add(createGradient9());
        gradients.add(createGradient10());
        gradients.add(createGradient11());
        gradients.add(createGradient12());
        gradients.add(createGradient13());
        gradients.add(createGradient14());
        gradients.add(createGradient15());
        gradients.add(createGradient16());

        // Ids 17 to 32 continue the same numbering after the first sixteen. A preset appended
        // after them would need id 33 and its own pair of colour resources to keep the
        // index-equals-id-minus-one rule.
        gradients.add(createGradient17());
        gradients.add(createGradient18());
        gradients.add(createGradient19());
        gradients.add(createGradient20());
        gradients.add(createGradient21());
        gradients.add(createGradient22());
        gradients.add(createGradient23());
        gradients.add(createGradient24());
        gradients.add(createGradient25());
        gradients.add(createGradient26());
        gradients.add(createGradient27());
        gradients.add(createGradient28());
        gradients.add(createGradient29());
        gradients.add(createGradient30());
        gradients.add(createGradient31());
        gradients.add(createGradient32());

        // The list holds 32 entries at this point, one per factory call, and none is null because
        // each factory returns the object it has just built.
        return gradients;
    }

    // Each factory pairs the id with colour resources of the same number, here id 16 with the
    // settings_gradient_16 start and end colours. The stored values are resource identifiers from
    // R.color, not resolved colours, so they still have to be looked up through Android resources.
    // If the id and the resource number disagree, one preset's colours appear under another
    // preset's id.
    public Gradient createGradient16() {
        Gradient gradient = new Gradient();
        gradient.setId(16);
        gradient.setStartColor(R.color.settings_gradient_16_start_color);
        gradient.setEndColor(R.color.settings_gradient_16_end_color);
        return gradient;
    }

    // This factory is declared after createGradient16 but is added fifteenth in getGradients.
    // Declaration order among ids 1 to 16 runs downward and has no effect on the list.
    public Gradient createGradient15() {
        Gradient gradient = new Gradient();
        gradient.setId(15);
        gradient.setStartColor(R.color.settings_gradient_15_start_color);
        gradient.setEndColor(R.color.settings_gradient_15_end_color);
        return gradient;
    }

    public Gradient createGradient14() {
        Gradient gradient = new Gradient();
        gradient.setId(14);
        gradient.setStartColor(R.color.settings_gradient_14_start_color);
        gradient.setEndColor(R.color.settings_gradient_14_end_color);
        return gradient;
    }

    public Gradient createGradient13() {
        Gradient gradient = new Gradient();
        gradient.setId(13);
        gradient.setStartColor(R.color.settings_gradient_13_start_color);
        gradient.setEndColor(R.color.settings_gradient_13_end_color);
        return gradient;
    }

    public Gradient createGradient12() {
        Gradient gradient = new Gradient();
        gradient.setId(12);
        gradient.setStartColor(R.color.settings_gradient_12_start_color);
        gradient.setEndColor(R.color.settings_gradient_12_end_color);
        return gradient;
    }

    public Gradient createGradient11() {
        Gradient gradient = new Gradient();
        gradient.setId(11);
        gradient.setStartColor(R.color.settings_gradient_11_start_color);
        gradient.setEndColor(R.color.settings_gradient_11_end_color);
        return gradient;
    }

    // Each call allocates a new Gradient, so two calls give separate objects with the same values,
    // and changing one leaves the other and later lists untouched.
    public Gradient createGradient10() {
        Gradient gradient = new Gradient();
        gradient.setId(10);
        gradient.setStartColor(R.color.settings_gradient_10_start_color);
        gradient.setEndColor(R.color.settings_gradient_10_end_color);
        return gradient;
    }

    public Gradient createGradient9() {
        Gradient gradient = new Gradient();
        gradient.setId(9);
        gradient.setStartColor(R.color.settings_gradient_9_start_color);
        gradient.setEndColor(R.color.settings_gradient_9_end_color);
        return gradient;
    }

    public Gradient createGradient8() {
        Gradient gradient = new Gradient();
        gradient.setId(8);
        gradient.setStartColor(R.color.settings_gradient_8_start_color);
        gradient.setEndColor(R.color.settings_gradient_8_end_color);
        return gradient;
    }

    public Gradient createGradient7() {
        Gradient gradient = new Gradient();
        gradient.setId(7);
        gradient.setStartColor(R.color.settings_gradient_7_start_color);
        gradient.setEndColor(R.color.settings_gradient_7_end_color);
        return gradient;
    }

    public Gradient createGradient6() {
        Gradient gradient = new Gradient();
        gradient.setId(6);
        gradient.setStartColor(R.color.settings_gradient_6_start_color);
        gradient.setEndColor(R.color.settings_gradient_6_end_color);
        return gradient;
    }

    public Gradient createGradient5() {
        Gradient gradient = new Gradient();
        gradient.setId(5);
        gradient.setStartColor(R.color.settings_gradient_5_start_color);
        gradient.setEndColor(R.color.settings_gradient_5_end_color);
        return gradient;
    }

    // Like the other factories, this method is public, so a single preset can be built by its id
    // without building the whole list.
    public Gradient createGradient4() {
        Gradient gradient = new Gradient();
        gradient.setId(4);
        gradient.setStartColor(R.color.settings_gradient_4_start_color);
        gradient.setEndColor(R.color.settings_gradient_4_end_color);
        return gradient;
    }

    public Gradient createGradient3() {
        Gradient gradient = new Gradient();
        gradient.setId(3);
        gradient.setStartColor(R.color.settings_gradient_3_start_color);
        gradient.setEndColor(R.color.settings_gradient_3_end_color);
        return gradient;
    }

    public Gradient createGradient2() {
        Gradient gradient = new Gradient();
        gradient.setId(2);
        gradient.setStartColor(R.color.settings_gradient_2_start_color);
        gradient.setEndColor(R.color.settings_gradient_2_end_color);
        return gradient;
    }

    // Id 1 is the first preset in the list, at index 0, even though its factory is the last one
    // declared in the downward group.
    public Gradient createGradient1() {
        Gradient gradient = new Gradient();
        gradient.setId(1);
        gradient.setStartColor(R.color.settings_gradient_1_start_color);
        gradient.setEndColor(R.color.settings_gradient_1_end_color);
        return gradient;
    }

    // From id 17 onward the factories are declared in ascending order, which matches the order in
    // which getGradients adds them.
    public Gradient createGradient17() {
        Gradient gradient = new Gradient();
        gradient.setId(17);
        gradient.setStartColor(R.color.settings_gradient_17_start_color);
        gradient.setEndColor(R.color.settings_gradient_17_end_color);
        return gradient;
    }

    public Gradient createGradient18() {
        Gradient gradient = new Gradient();
        gradient.setId(18);
        gradient.setStartColor(R.color.settings_gradient_18_start_color);
        gradient.setEndColor(R.color.settings_gradient_18_end_color);
        return gradient;
    }

    public Gradient createGradient19() {
        Gradient gradient = new Gradient();
        gradient.setId(19);
        gradient.setStartColor(R.color.settings_gradient_19_start_color);
        gradient.setEndColor(R.color.settings_gradient_19_end_color);
        return gradient;
    }

    public Gradient createGradient20() {
        Gradient gradient = new Gradient();
        gradient.setId(20);
        gradient.setStartColor(R.color.settings_gradient_20_start_color);
        gradient.setEndColor(R.color.settings_gradient_20_end_color);
        return gradient;
    }

    public Gradient createGradient21() {
        Gradient gradient = new Gradient();
        gradient.setId(21);
        gradient.setStartColor(R.color.settings_gradient_21_start_color);
        gradient.setEndColor(R.color.settings_gradient_21_end_color);
        return gradient;
    }

    public Gradient createGradient22() {
        Gradient gradient = new Gradient();
        gradient.setId(22);
        gradient.setStartColor(R.color.settings_gradient_22_start_color);
        gradient.setEndColor(R.color.settings_gradient_22_end_color);
        return gradient;
    }

    public Gradient createGradient23() {
        Gradient gradient = new Gradient();
        gradient.setId(23);
        gradient.setStartColor(R.color.settings_gradient_23_start_color);
        gradient.setEndColor(R.color.settings_gradient_23_end_color);
        return gradient;
    }

    // Id 24 sits at index 23 of the list returned by getGradients, following the id-minus-one
    // rule.
    public Gradient createGradient24() {
        Gradient gradient = new Gradient();
        gradient.setId(24);
        gradient.setStartColor(R.color.settings_gradient_24_start_color);
        gradient.setEndColor(R.color.settings_gradient_24_end_color);
        return gradient;
    }

    public Gradient createGradient25() {
        Gradient gradient = new Gradient();
        gradient.setId(25);
        gradient.setStartColor(R.color.settings_gradient_25_start_color);
        gradient.setEndColor(R.color.settings_gradient_25_end_color);
        return gradient;
    }

    public Gradient createGradient26() {
        Gradient gradient = new Gradient();
        gradient.setId(26);
        gradient.setStartColor(R.color.settings_gradient_26_start_color);
        gradient.setEndColor(R.color.settings_gradient_26_end_color);
        return gradient;
    }

    public Gradient createGradient27() {
        Gradient gradient = new Gradient();
        gradient.setId(27);
        gradient.setStartColor(R.color.settings_gradient_27_start_color);
        gradient.setEndColor(R.color.settings_gradient_27_end_color);
        return gradient;
    }

    public Gradient createGradient28() {
        Gradient gradient = new Gradient();
        gradient.setId(28);
        gradient.setStartColor(R.color.settings_gradient_28_start_color);
        gradient.setEndColor(R.color.settings_gradient_28_end_color);
        return gradient;
    }

    public Gradient createGradient29() {
        Gradient gradient = new Gradient();
        gradient.setId(29);
        gradient.setStartColor(R.color.settings_gradient_29_start_color);
        gradient.setEndColor(R.color.settings_gradient_29_end_color);
        return gradient;
    }

    // As in every factory here, the number in the method name, the id passed to setId and the
    // number in both resource names agree, here 30.
    public Gradient createGradient30() {
        Gradient gradient = new Gradient();
        gradient.setId(30);
        gradient.setStartColor(R.color.settings_gradient_30_start_color);
        gradient.setEndColor(R.color.settings_gradient_30_end_color);
        return gradient;
    }

    public Gradient createGradient31() {
        Gradient gradient = new Gradient();
        gradient.setId(31);
        gradient.setStartColor(R.color.settings_gradient_31_start_color);
        gradient.setEndColor(R.color.settings_gradient_31_end_color);
        return gradient;
    }

    // Id 32 is the highest id produced and sits at index 31 of the returned list, so the ids here
    // run from 1 to 32 with no gaps.
    public Gradient createGradient32() {
        Gradient gradient = new Gradient();
        gradient.setId(32);
        gradient.setStartColor(R.color.settings_gradient_32_start_color);
        gradient.setEndColor(R.color.settings_gradient_32_end_color);
        return gradient;
    }
}
