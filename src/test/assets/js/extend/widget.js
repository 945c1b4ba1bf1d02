// An extension widget of the tests.
function testWidget() { return "widget"; }
