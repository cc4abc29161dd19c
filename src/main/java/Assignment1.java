public class Assignment1 {
}
