/*
 * Spinner listener that turns the selected position into two numbers, a type and a level, and
 * writes them as text into the two EditText fields it was built with. The type comes from one
 * switch and the level from a second, and the type field is set before the level field.
 */
package app.ui;

public final class HandicapSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final android.widget.EditText levelInput;
    /**
     * Starts false and is set true at the end of every callback, so it stays true from the second
     * callback on.
     */
    public boolean ready;
    public final android.widget.EditText typeInput;

    public HandicapSpinnerListener(android.widget.EditText typeInput, android.widget.EditText levelInput) {
        this.typeInput = typeInput;
        this.levelInput = levelInput;
    }

    public void onItemSelected(android.widget.AdapterView<?> adapterView, android.view.View view, int position, long id) {
        // The first callback comes from the initial selection and leaves the inputs untouched
        if (this.ready) {
            // 5 is kept for position 0 and positions 21 to 29, which the second switch does not
            // change.
            int level = 5;
            int type;
            // Positions 0 to 2 give type 2, 3 to 5 give type 1 and any other position gives 0;
            // position 4, for example, gives type 1.
            switch (position) {
                case 0:
                case 1:
                case 2:
                    type = 2;
                    break;
                case 3:
                case 4:
                case 5:
                    type = 1;
                    break;
                default:
                    type = 0;
                    break;
            }
            android.widget.EditText editText = this.typeInput;
            editText.setText(String.valueOf(type));
            // Level drops by one per block of nine from position 3: 3-11 give 7, 12-20 give 6,
            // 21-29 keep 5, 30-38 give 4, 39-47 give 3; 1 gives 9, 2 gives 8 and 48 or more gives
            // 10. Position 25 thus yields type 0 and level 5.
            switch (position) {
                case 1:
                    level = 9;
                    break;
                case 2:
                    level = 8;
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    level = 7;
                    break;
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                    level = 6;
                    break;
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                    break;
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                    level = 4;
                    break;
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                    level = 3;
                    break;
                default:
                    level = 10;
                    break;
            }
            editText = this.levelInput;
            editText.setText(String.valueOf(level));
        }
        this.ready = true;
    }

    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
    }
}
